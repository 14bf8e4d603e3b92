package com.welvitor.android;

/**
 * 描述：Http连接回调接口
 */
public interface HttpConnectCallback
{
  /**
   * 描述：回调处理方法
   * @param data 接口返回的数据
   */
  public void execute(String data);
}
