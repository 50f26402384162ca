package com.evnotra.nurse.utils;

import android.content.Context;

/**
 * 主要保存加载module时候传入的
 */
public class StaticHolder {

    // 上下文对象
	private static Context CONTEXT;

    // 接口对抽象类的实现
    private static AbstractEvnotraSupport SUPPORT;
	
	/**
	 * 初始化动作
	 * @param ctx
	 * @throws Exception
	 */
	public static void init(Context ctx) throws Exception{
		if (ctx == null)
			throw new Exception("示例基础utils jar包初始化错误，错误原因：传入的context为空!!!");
		
		// The context must also extend AbstractEvnotraSupport, since the same object serves as
		// both fields.
		if (ctx instanceof AbstractEvnotraSupport == false)
			throw new Exception("示例基础utils jar包初始化错误，错误原因：传入的context为没有实现BozhongContextSupport接口!!!");
		
		// Only the first successful call sets the fields; later calls with another context are
		// ignored.
		if (CONTEXT == null)
			CONTEXT = ctx;
		
		if (SUPPORT == null)
			SUPPORT = (AbstractEvnotraSupport)ctx;
	}
	
	/**
	 * 获取上下文context
	 * @return
	 */
	public static Context getContext(){
		return CONTEXT;
	}
	/**
	 * 注意，这里一定会合理的采用接口的形式传送过来
	 * @return
	 */
	public static EvnotraContextSupport getSupport(){
		return (EvnotraContextSupport) SUPPORT;
	}

}
