package com.welvitor.manager.engine;

public class ManagerEngineFactory {
	/**
	 * 单一的管理员引擎实例管理工厂
	 */
	private static ManagerEngineFactory instance = null;
	
	/**
	 * private constructor
	 */
	private ManagerEngineFactory()
	{
		
	}
	
	/**
	 * Creates the factory on the first call and returns that same object on every later call.
	 */
	public static ManagerEngineFactory getInstance()
	{
		if(instance == null)
		{
			instance = new ManagerEngineFactory();
		}
		
		return instance;
		
	}

	/**
	 * Hands out the shared OSSFunctionEngine singleton, not a new engine per call.
	 */
	public IOSSFunctionEngine createOssFunctionEngine(){
		// you can add all other engines here
		
		return OSSFunctionEngine.getInstance();
	}
}
