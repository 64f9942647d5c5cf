package com.tencent.rfix.loader.classloader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 把补丁的 so 目录插到 ClassLoader 的 native 库搜索路径最前面
 */
public class ClassLoaderInjector {

    private static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the super class
            }
        }
        throw new NoSuchFieldException(name + " in " + cls);
    }

    @SuppressWarnings("unchecked")
    public static void injectLibraryPath(ClassLoader classLoader, File libDir)
            throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Object pathList = findField(classLoader.getClass(), "pathList").get(classLoader);
        Field dirsField = findField(pathList.getClass(), "nativeLibraryDirectories");
        List<File> dirs = new ArrayList<>((List<File>) dirsField.get(pathList));
        dirs.remove(libDir);
        dirs.add(0, libDir);
        dirsField.set(pathList, dirs);
        List<File> allDirs = new ArrayList<>(dirs);
        allDirs.addAll((List<File>) findField(pathList.getClass(), "systemNativeLibraryDirectories").get(pathList));
        Method makePathElements = pathList.getClass().getDeclaredMethod("makePathElements", List.class);
        makePathElements.setAccessible(true);
        Object elements = makePathElements.invoke(null, allDirs);
        findField(pathList.getClass(), "nativeLibraryPathElements").set(pathList, elements);
    }
}
