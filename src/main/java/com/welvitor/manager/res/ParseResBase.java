/*
 * Base for the resource parsers: readResFile reads a raw resource as GBK text into one string and
 * passes it to the subclass's parseResFromJson, which the subclasses trigger from their
 * constructors.
 */
package com.welvitor.manager.res;

import android.content.Context;

import com.welvitor.manager.log.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 类描述：资源JSON数据解析抽象基类，如果有新的解析出来，则必须继承于本抽象基类
 */
public abstract class ParseResBase {

    /**
     * 读取资源文件
     * @param resId:资源文件ID
     */
    public void readResFile(Context mContext, int resId){
        InputStream is = null;
        BufferedReader br = null;
        try{
            is = mContext.getResources().openRawResource(resId);
            // The resource is decoded as GBK, so the raw files must be saved in that encoding for
            // non-ASCII text to come out right.
            br = new BufferedReader(new InputStreamReader(is, "gbk"));
            StringBuffer sjson = new StringBuffer();   //读取后的string
            String rs="";
            // readLine strips line endings, so the lines are joined with nothing between them.
            while ((rs = br.readLine()) != null) {
                sjson.append(rs);
            }
            br.close();
            // Only FileNotFoundException and IOException are caught here; other exceptions reach
            // the caller.
            parseResFromJson(sjson.toString());
        }catch(FileNotFoundException e) {
            Log.e(getClass().getName(), "", e);
        }catch(IOException e) {
            Log.e(getClass().getName(), "", e);
        }
    }

    /**
     * 解析JSON字符串：具体解析的实现
     * @param jsonString:json文件字符串
     */
    public abstract void parseResFromJson(String jsonString);


}
