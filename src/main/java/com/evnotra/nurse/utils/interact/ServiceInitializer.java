/*
 * Wires services from a raw XML resource. init stores the Context; parseXML then reads the
 * <factory> class name, creates that class reflectively, gives it the Context and installs it as
 * the AbstractServiceFactory instance. For each <service> it takes the <interface> and <implement>
 * names and scans the factory's declared methods for one whose first parameter has the interface's
 * canonical name and whose name contains "set". If the paired getter returns null, a new implement
 * instance is passed to that method. Errors are logged and swallowed: an error in the method scan
 * skips only that method, and any other error stops parsing.
 */
package com.evnotra.nurse.utils.interact;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class ServiceInitializer {
    protected static Context CONTEXT;//上下文环境

    /**
     * 初始化方法
     *
     * @param context 上下文
     * @param xmlId   XML资源文件ID
     */
    public static void init(Context context, int xmlId) {
        // Must be set before parseXML runs, because parseXML opens the resource through CONTEXT.
        CONTEXT = context;
        parseXML(xmlId);
    }

    // 解析XML资源文件,获取元素对应的值
    private static void parseXML(int xmlID) {
        InputStream in = CONTEXT.getResources().openRawResource(xmlID);
        if (in != null) {// 判断输入流不为空
            SAXBuilder parser = new SAXBuilder();
            try {
                Document doc = parser.build(in);// 使用JDOM解析XML
                Element root = doc.getRootElement();// 获取根元素
                // With no <factory> child this is null, so Class.forName throws and the outer
                // catch ends parsing before any service is wired.
                String factoryString = root.getChildTextTrim("factory");// 获取工厂类名

                // The named class must be an AbstractServiceFactory subclass with an accessible
                // no-arg constructor; otherwise the outer catch ends parsing here.
                AbstractServiceFactory factory = (AbstractServiceFactory) Class.forName(factoryString).newInstance();//初始化抽象工厂
                factory.setContext(CONTEXT);// 设置上下文
                AbstractServiceFactory.setInstance(factory);//设置好抽象工厂

                List<Element> servicesList = root.getChildren("service");// 获取服务配置
                for (Element element : servicesList) {
                    // 服务接口
                    String serviceInterface = element.getChild("interface").getTextTrim();
                    // 接口实现类
                    String serviceImplement = element.getChild("implement").getTextTrim();
                    if (factory != null) { // 找到服务类提供者
                        // 获取所有方法
                        Method[] methods = factory.getClass().getDeclaredMethods();
                        // getDeclaredMethods lists only methods declared in the factory class
                        // itself, so a setter inherited from a superclass is never matched. The
                        // getter lookup below uses getMethod and can find inherited public
                        // methods.
                        for (Method method : methods) {
                            try {
                                // 获取方法中的参数
                                Class[] pts = method.getParameterTypes();
                                if (pts != null && pts.length > 0) {
                                    // The interface text must match the canonical name exactly, so
                                    // it must be the fully qualified dotted form, with a nested
                                    // type written as Outer.Inner.
                                    if (pts[0].getCanonicalName().equals(
                                            serviceInterface)) {
                                        // 如果该方法的参数与XML中的接口相同
                                        // 且方法名中包含setXXX(...)
                                        if (method.getName().contains("set")) {
                                            // 则获取XXX
                                            String methodStr = method.getName().substring(3);
                                            // 该XXX在方法中有对应的getXXX()这个方法

                                            Method getMethod = factory
                                                    .getClass().getMethod(
                                                            "get" + methodStr);
                                            //如果该方法已经实例化则忽略
                                            if (getMethod.invoke(factory) == null) {
                                                // Example: setUserService maps to getUserService. A
                                                // new implement instance is created and passed in
                                                // only when that getter returns null, so a service
                                                // that is already set is kept.
                                                Object[] os = new Object[1];
                                                //在setXXX(...)中初始化实例
                                                os[0] = Class.forName(serviceImplement).newInstance();
                                                method.invoke(factory, os);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.e(e);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(e);
            }

        }


    }

}
