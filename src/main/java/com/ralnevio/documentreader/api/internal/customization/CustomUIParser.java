/*
 * Builds plain objects from JSON text by reflection. For each field declared on the target class,
 * it reads the key with the same name and calls the matching set-prefixed setter, whose parameter
 * type must equal the field type. getJsonCustomization is the entry point. map fills one object
 * and hands interface-typed fields to mapArray, which builds one instance per array element,
 * recursing into map for nested objects and into itself for array fields.
 */
package com.ralnevio.documentreader.api.internal.customization;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CustomUIParser {
    /**
     * Any exception during the recursive mapping aborts the whole parse and yields null rather
     * than a partial object; causes include malformed JSON, a non-object array element, or a
     * missing or mismatched setter.
     */
    public static JsonCustomization getJsonCustomization(String json){
        JsonCustomization jsonCustomization = null;
        try {
            jsonCustomization = (JsonCustomization) map(json, JsonCustomization.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonCustomization;
    }

    /**
     * Returns a List even for array fields, and the array branch below converts it. Every element
     * must be a JSON object, since getJSONObject throws on anything else. Each element gets a
     * fresh instance from the class's no-argument constructor.
     */
    private static Object mapArray(String json, Class<?> clazz) throws Exception {
        JSONArray arr = new JSONArray(json);
        List<Object> objectArr = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject subObj = arr.getJSONObject(i);

            Object newObj = clazz.newInstance();
            Field[] fields = newObj.getClass().getDeclaredFields();

            for (Field field : fields) {
                // An array field gets an array of its component type, parsed like a list; a
                // missing key gives an empty array.
                if (field.getType().isArray()) {
                    String vs = subObj.optString(field.getName(), "[]");
                    Method m = newObj.getClass().getDeclaredMethod("set" + capitalize(field.getName()), field.getType());
                    Class<?> newClazz = field.getType().getComponentType();

                    List<?> list = (List<?>) mapArray(vs, newClazz);
                    // toArray with a typed array of the exact size produces an array of the
                    // component type, as the setter needs. The cast to Object makes invoke pass it
                    // as one argument instead of spreading it as varargs.
                    m.invoke(newObj, (Object) list.toArray((Object[]) Array.newInstance(newClazz, list.size())));
                } else {
                    if (subObj.optString(field.getName()).length() > 0) {
                        Method m = newObj.getClass().getDeclaredMethod("set" + capitalize(field.getName()), field.getType());
                        // Scalars are passed as org.json returns them (String, Integer, Boolean
                        // and so on), so the setter's parameter type must match that runtime type
                        // exactly; Double setters go through getDouble, as in map.
                        if (subObj.optJSONObject(field.getName()) == null) {
                            if (m.getParameterTypes()[0] == Double.class) {
                                m.invoke(newObj, subObj.getDouble(field.getName()));
                            } else {
                                m.invoke(newObj, subObj.opt(field.getName()));
                            }
                        } else {
                            String vs = subObj.optString(field.getName());
                            m.invoke(newObj, map(vs, field.getType()));
                        }
                    }
                }
            }

            objectArr.add(newObj);
        }

        return objectArr;
    }

    private static Object map(String json, Class<?> clazz) throws Exception {
        JSONObject object = new JSONObject(json);
        Object newObject = clazz.newInstance();
        Field[] declaredFields = newObject.getClass().getDeclaredFields();

        for (Field field : declaredFields) {
            String name = field.getName();
            Field fieldFromNewClass = newObject.getClass().getDeclaredField(name);
            if (fieldFromNewClass.getType().isInterface()) {
                Method m = newObject.getClass().getDeclaredMethod("set" + capitalize(field.getName()), field.getType());
                // Interface-typed fields must be generic, such as a List of some class. The first
                // type argument is the element class that mapArray instantiates for each entry.
                Class<?> newClazz = (Class<?>) ((ParameterizedType) fieldFromNewClass.getGenericType()).getActualTypeArguments()[0];
                // A missing key gives an empty list.
                String vs = object.optString(field.getName(), "[]");
                m.invoke(newObject, mapArray(vs, newClazz));
            } else {
                // optString gives an empty string for a missing key, so an absent or empty value
                // leaves the field at its initial value.
                if (object.optString(field.getName()).length() > 0) {
                    Method m = newObject.getClass().getDeclaredMethod("set" + capitalize(field.getName()), field.getType());
                    if (object.optJSONObject(field.getName()) == null) {
                        // Example: for a key holding 50, org.json stores an Integer, which invoke
                        // cannot pass to a Double parameter, so getDouble converts it to 50.0.
                        if (m.getParameterTypes()[0] == Double.class) {
                            m.invoke(newObject, object.getDouble(field.getName()));
                        } else {
                            m.invoke(newObject, object.opt(field.getName()));
                        }
                    } else {
                        // A nested object is turned back into text and mapped recursively into the
                        // field's own type.
                        String vs = object.optString(field.getName());
                        m.invoke(newObject, map(vs, field.getType()));
                    }
                }
            }
        }
        return newObject;
    }

    /**
     * Turns fontSize into FontSize for the setter lookup. Java field names are never empty, so
     * charAt(0) is always valid.
     */
    private static String capitalize(String s) {
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
