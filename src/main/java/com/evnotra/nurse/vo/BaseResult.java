/*
 * Carries a server reply: a success flag, an error code and message, a login-error flag, an
 * external-object string and a JSON payload in data. The instance methods use fastjson to parse
 * data, or a JSON string passed in, into one object or a list. Each object they produce goes
 * through populateIfAbsent, which reflectively gives null properties defaults and creates nested
 * beans. Empty input gives a new default-filled object or an empty list. A parse failure is logged
 * and gives null for objects and an empty list for lists, while the static toArray returns null
 * for empty data.
 */
package com.evnotra.nurse.vo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.StringUtils;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基础对象
 *
 */
public class BaseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;
    /**
     * errCode, errMsg and data start as "", so their getters return non-null values before any
     * setter runs; externalObject starts as null.
     */
    private String errCode = "";
    private boolean loginErrorFlag;
    private String errMsg = "";
    private String externalObject;
    private String data = ""; // 查询结果实体类（json对象）

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public boolean isLoginErrorFlag() {
        return loginErrorFlag;
    }

    public void setLoginErrorFlag(boolean loginErrorFlag) {
        this.loginErrorFlag = loginErrorFlag;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getExternalObject() {
        return externalObject;
    }

    public void setExternalObject(String externalObject) {
        this.externalObject = externalObject;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public BaseResult() {
    }

    // =====================================================
    // ------------------------转换data内容为对象------------------------


    /**
     * json转换为一个实体对象,该种解析方式是把当前对象识别为JSON实体对象转换
     * 特点是对象中为空的String属性会赋为空字符串,Boolean属性....Long属性会赋为0
     *
     * @param cla
     * @return 解析异常时返回null
     */
    public <T> T toObject(Class<T> cla) {
        T entity = null;
        // Empty data, whether null or "", skips parsing and returns a new default-filled instance.
        // If cla cannot be instantiated, the error is logged and control falls through to the
        // parse below instead of returning.
        if (TextUtils.isEmpty(this.data)) {
            try {
                entity = cla.newInstance();
                populateIfAbsent(entity);
                return entity;
            } catch (InstantiationException e) {
                LogUtils.e("fastjson解析错误", e.getMessage());
            } catch (IllegalAccessException e) {
                LogUtils.e("fastjson解析错误", e.getMessage());
            }
        }
        try {
            // Any exception thrown while parsing or filling is logged and turned into a null
            // result, so callers must check for null on this path.
            entity = JSON.parseObject(this.data, cla);
            populateIfAbsent(entity);
        } catch (Exception e) {
            LogUtils.e("fastjson解析错误", e.getMessage());
            entity = null;
        }

        return entity;
    }

    /**
     * json转换为一个实体对象,该种解析方式是把当前data对象中key识别为JSON实体对象转换
     * 特点是对象中为空的String属性会赋为空字符串,Boolean属性....Long属性会赋为0
     *
     * @param cla
     * @param keyObject
     * @return 转换的实体
     */
    public <T> T toObject(Class<T> cla, String keyObject) {
        T entity = null;
        if (TextUtils.isEmpty(data)) {
            try {
                entity = cla.newInstance();
                populateIfAbsent(entity);
                return entity;
            } catch (InstantiationException e) {
                LogUtils.e("fastjson解析错误", e.getMessage());
            } catch (IllegalAccessException e) {
                LogUtils.e("fastjson解析错误", e.getMessage());
            }
        }
        try {
            // data must parse as a JSON object; a top-level array or invalid text lands in the
            // catch and gives null.
            JSONObject object = JSON.parseObject(data);
            // A missing key gives a default-filled new instance rather than null. Only the value
            // under keyObject is converted, and the rest of data is ignored.
            if (object.containsKey(keyObject)) {
                JSONObject jsonObject = object.getJSONObject(keyObject);
                entity = JSON.toJavaObject(jsonObject, cla);
                populateIfAbsent(entity);
            } else {
                entity = cla.newInstance();
                populateIfAbsent(entity);
            }
        } catch (Exception e) {
            LogUtils.e("fastjson解析错误", e.getMessage());
            entity = null;
        }

        return entity;
    }

    /**
     * json转换为一个对象集合
     *
     * @param clazz
     * @return
     */
    public <T> ArrayList<T> toArray(Class<T> clazz) {
        ArrayList<T> datas = new ArrayList<T>();

        // Empty data and a parse failure both give an empty list, so a caller cannot tell the two
        // apart.
        if (TextUtils.isEmpty(data)) {
            datas = new ArrayList<T>();
        } else {
            try {
                datas = (ArrayList<T>) JSON.parseArray(data, clazz);
                if (!BaseUtil.isEmpty(datas)) {
                    for (T t : datas) {
                        populateIfAbsent(t);
                    }
                }
            } catch (Exception e) {
                LogUtils.e("fastjson解析错误", e.getMessage());
                datas = new ArrayList<T>();
            }
        }
        return datas;
    }

    /**
     * 指定json某个节点转换为对象集合,多级节点用.分割
     *
     * @param clazz
     * @param key
     * @return ArrayList<T>
     */
    public <T> ArrayList<T> toArray(Class<T> clazz, String key) {
        ArrayList<T> datas = new ArrayList<T>();
        if (TextUtils.isEmpty(data)) {
            datas = new ArrayList<T>();
        } else if (!TextUtils.isEmpty(key)) {
            // A key without a dot is looked up only at the top level of data, and its value is
            // read as a JSON array.
            if (!key.contains(".")) {
                try {
                    JSONObject obj = JSON.parseObject(data);
                    if (obj.containsKey(key)) {
                        String entityStr = obj.getJSONArray(key).toJSONString();
                        datas = (ArrayList<T>) JSON.parseArray(entityStr, clazz);
                        if (!BaseUtil.isEmpty(datas)) {
                            for (T t : datas) {
                                populateIfAbsent(t);
                            }
                        }
                    } else {
                        datas = new ArrayList<T>();
                    }
                } catch (Exception e) {
                    LogUtils.e("fastjson解析错误", e.getMessage());
                    datas = new ArrayList<T>();
                }
            } else {
                // A dotted key is walked one segment at a time. For "page.list" on
                // {"page":{"list":[...]}}, the segment "page" moves obj to the inner object, then
                // "list" leaves entityStr holding the array text, which is parsed. A missing
                // segment returns an empty list at once.
                String[] keySp = key.split("\\.");
                try {
                    JSONObject obj = JSON.parseObject(data);
                    // Starts as "[]" so that a key which splits into no segments, such as ".",
                    // parses to an empty list.
                    String entityStr = "[]";
                    for (int i = 0; i < keySp.length; i++) {
                        String key1 = keySp[i];
                        if (obj.containsKey(key1)) {
                            entityStr = obj.getString(key1);
                            // Descends only before the last segment; the value of the last segment
                            // is kept as raw text and handed to parseArray.
                            if (i < keySp.length - 1) {
                                obj = obj.getJSONObject(key1);
                            }
                        } else {
                            return new ArrayList<T>();
                        }
                    }
                    datas = (ArrayList<T>) JSON.parseArray(entityStr, clazz);
                    if (!BaseUtil.isEmpty(datas)) {
                        for (T t : datas) {
                            populateIfAbsent(t);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("fastjson解析错误", e.getMessage());
                    datas = new ArrayList<T>();
                }


            }
        } else {
            // An empty key with non-empty data also gives an empty list.
            datas = new ArrayList<T>();
        }

        return datas;
    }

    /**
     * 将data转换为JSONObject,为空或解析异常时返回空对象
     *
     * @return JSONObject
     */
    public JSONObject getAsJsonObject() {
        JSONObject object;

        // Empty data is never parsed; empty data and unparsable data both give a new empty
        // JSONObject.
        if (TextUtils.isEmpty(data)) {
            object = new JSONObject();
        } else {
            try {
                object = JSON.parseObject(data);
            } catch (Exception e) {
                LogUtils.e("fastjson解析错误", e.getMessage());
                object = new JSONObject();
            }
        }
        return object;
    }


    /**
     * 指定json某个节点转换为对象集合,只支持1级节点
     *
     * @param data
     * @param clazz
     * @param key
     * @return List<T>
     */
    public static <T> List<T> toArray(String data, Class<T> clazz, String key) {
        ArrayList<T> datas = null;
        // Unlike the instance toArray, this returns null for null or empty data, but gives an
        // empty list when the key is missing or parsing fails. A dotted key is looked up
        // literally, as a single name.
        if (data == null || data.equals("")) {
            return null;
        }
        try {
            JSONObject obj = JSON.parseObject(data);
            if (obj.containsKey(key)) {
                String entityStr = obj.getJSONArray(key).toJSONString();
                datas = (ArrayList<T>) JSON.parseArray(entityStr, clazz);
                if (!BaseUtil.isEmpty(datas)) {
                    for (T t : datas) {
                        populateIfAbsent(t);
                    }
                }
            } else {
                datas = new ArrayList<T>();
            }

        } catch (Exception e) {
            LogUtils.e("fastjson解析错误", e.getMessage());
            datas = new ArrayList<T>();
        }
        return datas;
    }


    //=====================================================
    //------------------------通过json转换为对象------------------------

    /**
     * 将json字符串转换为对象
     * 如果不是json字符串将返回一个空属性已填充的对象,转换异常时返回null
     *
     * @param clazz
     * @return
     */
    public <T> T jsonToObject(String json, Class<T> clazz) {
        T result = null;
        // StringUtils.isJsonStr chooses the path. Accepted text is parsed and filled, and becomes
        // null on failure. Any other text gives a default-filled new instance, or null if clazz
        // cannot be instantiated.
        if (StringUtils.isJsonStr(json)) {
            try {
                result = JSON.parseObject(json, clazz);
                populateIfAbsent(result);
            } catch (Exception e) {
                LogUtils.e("fastjson解析错误：" + json);
                result = null;
            }
        } else {
            try {
                result = clazz.newInstance();
                populateIfAbsent(result);
            } catch (Exception e) {
                LogUtils.e("转换出错");
                result = null;
            }
        }
        return result;
    }


    /**
     * 将json字符串转换为对象集合
     * 如果转换异常返回空集合
     *
     * @param clazz
     * @return
     */
    public <T> ArrayList<T> jsonToArray(String json, Class<T> clazz) {
        ArrayList<T> datas;
        // Text that StringUtils.isJsonArrayStr rejects and text that fails to parse both give an
        // empty list.
        if (StringUtils.isJsonArrayStr(json)) {
            try {
                datas = (ArrayList<T>) JSON.parseArray(json, clazz);
                if (!BaseUtil.isEmpty(datas)) {
                    for (T t : datas) {
                        populateIfAbsent(t);
                    }
                }

            } catch (Exception e) {
                LogUtils.e("fastjson解析错误", e.getMessage());
                datas = new ArrayList<T>();
            }
        } else {
            datas = new ArrayList<T>();
        }
        return datas;
    }

    // =====================================================
    // ------------------------json对象校验工具------------------------
    // 原始类型集合
    private static Class[] PRIMITIVE_TYPE_ARRAY = new Class[]{int.class, double.class,
            float.class, long.class, short.class, byte.class, char.class,
            boolean.class};

    // 当前线程正在递归填充的引用类型
    private static final ThreadLocal<Set<Class<?>>> FILLING = new ThreadLocal<Set<Class<?>>>() {
        // Each thread starts with its own empty set, so fills running on different threads never
        // see each other's in-progress types.
        @Override
        protected Set<Class<?>> initialValue() {
            return new HashSet<Class<?>>();
        }
    };


    /**
     * 验证并填充对象属性,如果属性为空,对String 属性赋""
     * 递归遍历所有父类的属性,但是对于不支持的引用参数不参与Check
     *
     * @param object
     */
    private static void populateIfAbsent(Object object) {
        // 获取当前类
        Class<?> klazz = object.getClass();
        // 获取所有方法
        Method[] methods = klazz.getMethods();
        // Walks every public method, inherited ones included, and treats each one whose name
        // starts with "get" as a getter. When a getter returns null, the setter named set plus the
        // same suffix, taking exactly the getter's return type, receives a default. If that setter
        // is missing, NoSuchMethodException is logged and the property stays null. Getters
        // returning a primitive or Byte are left alone, and so is getClass.
        for (Method method : methods) {
            String methodName = method.getName();
            Class<?> returnClass = method.getReturnType();
            // 如果是get方法,进行空值验证
            if (methodName.startsWith("get")) {
                // Example: getNickName gives the fieldName "NickName", so the setter looked up is
                // setNickName.
                String fieldName = methodName.substring(3);
                // String属性验证
                if (returnClass.equals(String.class)) {
                    try {
                        // 如果属性的getter返回为空,则为对应的属性setter方法赋""
                        if (method.invoke(object) == null) {
                            Method setMethod = klazz.getMethod("set"
                                    + fieldName, String.class);
                            setMethod.invoke(object, new String(""));
                        }
                    } catch (IllegalAccessException e) {
                        LogUtils.e(e);
                    } catch (InvocationTargetException e) {
                        LogUtils.e(e);
                    } catch (NoSuchMethodException e) {
                        LogUtils.e(e);
                    }
                } else if (returnClass.equals(Boolean.class)) {
                    try {
                        // 如果属性的getter返回为空,则为对应的属性setter方法赋false
                        if (method.invoke(object) == null) {
                            Method setMethod = klazz.getMethod("set"
                                    + fieldName, Boolean.class);
                            setMethod.invoke(object, Boolean.FALSE);
                        }
                    } catch (IllegalAccessException e) {
                        LogUtils.e(e);
                    } catch (InvocationTargetException e) {
                        LogUtils.e(e);
                    } catch (NoSuchMethodException e) {
                        LogUtils.e(e);
                    }
                } else if (returnClass.equals(Integer.class)) {
                    try {
                        // 如果属性的getter返回为空,则为对应的属性setter方法赋0
                        if (method.invoke(object) == null) {
                            Method setMethod = klazz.getMethod("set"
                                    + fieldName, Integer.class);
                            setMethod.invoke(object, 0);
                        }
                    } catch (IllegalAccessException e) {
                        LogUtils.e(e);
                    } catch (InvocationTargetException e) {
                        LogUtils.e(e);
                    } catch (NoSuchMethodException e) {
                        LogUtils.e(e);
                    }
                } else if (returnClass.equals(Long.class)) {
                    try {
                        // 如果属性的getter返回为空,则为对应的属性setter方法赋0
                        if (method.invoke(object) == null) {
                            Method setMethod = klazz.getMethod("set"
                                    + fieldName, Long.class);
                            setMethod.invoke(object, 0L);
                        }
                    } catch (IllegalAccessException e) {
                        LogUtils.e(e);
                    } catch (InvocationTargetException e) {
                        LogUtils.e(e);
                    } catch (NoSuchMethodException e) {
                        LogUtils.e(e);
                    }
                } else if (returnClass.equals(Double.class)) {
                    try {
                        // 如果属性的getter返回为空,则为对应的属性setter方法赋0
                        if (method.invoke(object) == null) {
                            Method setMethod = klazz.getMethod("set"
                                    + fieldName, Double.class);
                            setMethod.invoke(object, 0D);
                        }
                    } catch (IllegalAccessException e) {
                        LogUtils.e(e);
                    } catch (InvocationTargetException e) {
                        LogUtils.e(e);
                    } catch (NoSuchMethodException e) {
                        LogUtils.e(e);
                    }
                } else if (returnClass.equals(Float.class)) {
                    try {
                        // 如果属性的getter返回为空,则为对应的属性setter方法赋0
                        if (method.invoke(object) == null) {
                            Method setMethod = klazz.getMethod("set"
                                    + fieldName, Float.class);
                            setMethod.invoke(object, 0F);
                        }
                    } catch (IllegalAccessException e) {
                        LogUtils.e(e);
                    } catch (InvocationTargetException e) {
                        LogUtils.e(e);
                    } catch (NoSuchMethodException e) {
                        LogUtils.e(e);
                    }
                } else if (returnClass.equals(Short.class)) {
                    try {
                        // 如果属性的getter返回为空,则为对应的属性setter方法赋1
                        if (method.invoke(object) == null) {
                            Method setMethod = klazz.getMethod("set"
                                    + fieldName, Short.class);
                            setMethod.invoke(object, (short) 1);
                        }
                    } catch (IllegalAccessException e) {
                        LogUtils.e(e);
                    } catch (InvocationTargetException e) {
                        LogUtils.e(e);
                    } catch (NoSuchMethodException e) {
                        LogUtils.e(e);
                    }
                } else if (returnClass.equals(Character.class)) {
                    try {
                        // 如果属性的getter返回为空,则为对应的属性setter方法赋空格
                        if (method.invoke(object) == null) {
                            Method setMethod = klazz.getMethod("set"
                                    + fieldName, Character.class);
                            setMethod.invoke(object, new Character(' '));
                        }
                    } catch (IllegalAccessException e) {
                        LogUtils.e(e);
                    } catch (InvocationTargetException e) {
                        LogUtils.e(e);
                    } catch (NoSuchMethodException e) {
                        LogUtils.e(e);
                    }
                } else if (returnClass.equals(Byte.class)) {
                    // 不做处理
                } else if ("getClass".equals(methodName)) {
                    // 不做处理
                } else if (Arrays.asList(PRIMITIVE_TYPE_ARRAY).contains(
                        returnClass)) {
                    // 不做处理
                } else {// 引用类型属性
                    // Reached for every other non-primitive return type. Arrays are skipped. A
                    // type counts as a Set, List or Map only if it is that interface or lists it
                    // among its own directly declared interfaces, because getInterfaces ignores
                    // superclasses. Such properties get a new HashSet, ArrayList or HashMap.
                    try {
                        // 如果属性的getter返回为空,则为对应的属性setter方法赋空集合或新实例
                        if (method.invoke(object) == null) {
                            List<Class<?>> interfaceList = Arrays
                                    .asList(returnClass.getInterfaces());
                            if (returnClass.isArray()) { // array
                                // 数组不做处理
                            } else if (interfaceList.contains(Set.class)
                                    || returnClass.equals(Set.class)) {
                                Method setMethod = klazz.getMethod("set"
                                        + fieldName, returnClass);
                                setMethod.invoke(object, new HashSet());
                            } else if (interfaceList.contains(List.class)
                                    || returnClass.equals(List.class)) {
                                Method setMethod = klazz.getMethod("set"
                                        + fieldName, returnClass);
                                setMethod.invoke(object, new ArrayList());
                            } else if (interfaceList.contains(Map.class)
                                    || returnClass.equals(Map.class)) {
                                Method setMethod = klazz.getMethod("set"
                                        + fieldName, returnClass);
                                setMethod.invoke(object, new HashMap());
                            } else if (!FILLING.get().contains(returnClass)) {
                                // Any other reference type not already being filled further up
                                // gets a new no-arg instance, which is then filled recursively.
                                // Example: a null getAddress() of type Address gets new Address()
                                // with its String fields set to "".
                                Method setMethod = klazz.getMethod("set"
                                        + fieldName, returnClass);
                                // newInstance runs before the setter is called. An abstract type,
                                // or one without a usable no-arg constructor, therefore throws
                                // first and leaves the property null; InstantiationException only
                                // prints a stack trace.
                                setMethod.invoke(object, returnClass
                                        .newInstance());

                                // The value is read back through the getter, and whatever the
                                // getter now returns is the object that gets filled.
                                Method getMethod = klazz.getMethod("get"
                                        + fieldName);
                                // 递归验证引用类型
                                Set<Class<?>> filling = FILLING.get();
                                // Example: for a class Node with getNext(), filling a Node sets
                                // next to a new Node, adds Node to the set and recurses. Inside
                                // that call next.getNext() is null, but Node is already in the
                                // set, so it stays null and the recursion ends. The finally
                                // removes the entry even when the recursive call throws, so later
                                // properties of the same type are still filled.
                                filling.add(returnClass);
                                try {
                                    populateIfAbsent(getMethod.invoke(object));
                                } finally {
                                    filling.remove(returnClass);
                                }
                            }

                        }
                    } catch (IllegalAccessException e) {
                        LogUtils.e(e);
                    } catch (InvocationTargetException e) {
                        LogUtils.e(e);
                    } catch (NoSuchMethodException e) {
                        LogUtils.e(e);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
