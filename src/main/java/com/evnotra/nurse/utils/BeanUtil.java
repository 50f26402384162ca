package com.evnotra.nurse.utils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Copies bean properties (getter to same-named setter) from one object to another.
 */
public class BeanUtil {

    public static void copyPropertiesExclude(Object from, Object to, String[] excludes) {
        List<String> skip = excludes == null ? java.util.Collections.<String>emptyList() : Arrays.asList(excludes);
        for (Method getter : from.getClass().getMethods()) {
            String name = getter.getName();
            String prop;
            if (name.startsWith("get") && name.length() > 3 && !"getClass".equals(name)) {
                prop = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2) {
                prop = name.substring(2);
            } else {
                continue;
            }
            if (getter.getParameterTypes().length != 0
                    || skip.contains(Character.toLowerCase(prop.charAt(0)) + prop.substring(1))) {
                continue;
            }
            try {
                Method setter = to.getClass().getMethod("set" + prop, getter.getReturnType());
                setter.invoke(to, getter.invoke(from));
            } catch (NoSuchMethodException ignored) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
