/*
 * Resolves resource ids by name so SDK code can reach layouts, views, styles and other resources
 * merged into the host app without compile-time R references. The public getters pass a fixed type
 * string to getResourcesIdByName, which queries the application's Resources through
 * JPApplication.sContext and its package name. The two styleable getters instead read fields of
 * the package's generated R class by reflection.
 */
package com.melretec.vjpsdk.agent.util;

import android.content.Context;

import com.melretec.vjpsdk.agent.ui.JPApplication;

import java.lang.reflect.Field;

/**
 * 资源获取工具类
 */
public class ResourceLib {
    private static final String ANIM = "anim";
    private static final String DRAWABLE = "drawable";
    private static final String LAYOUT = "layout";
    private static final String ID = "id";
    private static final String COLOR = "color";
    private static final String STYLE = "style";
    private static final String STRING = "string";
    private static final String DIMEN = "dimen";


    /**
     * 通过资源名获取资源id
     *
     * @param defType 资源类型
     * @param name    资源名字
     */
    private static int getResourcesIdByName(String defType, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists. The 0 is returned
        // after logging, so callers must check for it.
        int id = JPApplication.sContext.getResources().getIdentifier(name, defType, JPApplication.sContext.getPackageName());
        if (id == 0) {
            SdkLog.logError("fail to load resource:" + name);
        }
        return id;
    }

    public static int getAnimId(String name) {
        return getResourcesIdByName(ANIM, name);
    }

    public static int getDrawableId(String name) {
        return getResourcesIdByName(DRAWABLE, name);
    }

    public static int getLayoutId(String name) {
        return getResourcesIdByName(LAYOUT, name);
    }

    public static int getViewID(String name) {
        return getResourcesIdByName(ID, name);
    }

    public static int getColorId(String name) {
        return getResourcesIdByName(COLOR, name);
    }

    public static int getDimenId(String name) {
        return getResourcesIdByName(DIMEN, name);
    }

    public static int getStringId(String name) {
        return getResourcesIdByName(STRING, name);
    }

    public static String getStringFormResouse(String name) {
        // A missing name passes 0 to getString, which makes Resources throw NotFoundException.
        return JPApplication.sContext.getResources().getString(getResourcesIdByName(STRING, name));
    }

    public static int getStyleId(String name) {
        return getResourcesIdByName(STYLE, name);
    }

    /**
     * 通过反射去获取资源
     *
     * @param name      资源名字
     * @param className R中的内部类名
     */
    private static Object getResourceId(Context context, String name,
                                        String className) {
        try {
            // Loads <package>.R and scans its nested classes for the one whose simple name
            // matches, such as styleable, then looks for the matching public static field;
            // field.get(null) reads its static value.
            Class<?>[] classes = Class.forName(context.getPackageName() + ".R").getClasses();
            for (Class<?> resClass : classes) {
                if (!resClass.getSimpleName().equals(className)) {
                    continue;
                }
                Field[] fields = resClass.getFields();

                for (Field field : fields) {
                    String resName = field.getName();
                    if (resName.equals(name)) {
                        System.out.println(resName);
                        return field.get(null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SdkLog.logError("getResourceId fail");
        }
        // Null when the class, nested class or field is missing or reflection fails.
        return null;
    }

    public static int getStyleable(Context context, String name) {
        // The cast unboxes the result, so the name must exist as an int field of R.styleable.
        return (Integer)getResourceId(context, name, "styleable");
    }

    public static int[] getStyleableArray(Context context, String name) {
        // Styleable entries that are arrays come back as int[], so the name must refer to such an
        // array.
        return (int[]) getResourceId(context, name, "styleable");
    }
}
