/*
 * Keeps beans in shared preferences as JSON. save writes this instance with Gson under getKey in
 * the file named by getFileName, and get reads that entry back as the runtime class. The static
 * helpers make a throwaway instance by reflection only to reach those overridable names. So a
 * stored subclass needs an accessible no-argument constructor.
 */
package com.caltabex.leopard.pojo;

import com.fast.library.ui.ToastUtils;
import com.fast.library.utils.GsonUtils;
import com.fast.library.utils.LogUtils;
import com.fast.library.utils.SPUtils;
import com.fast.library.utils.StringUtils;

public class BaseBean {

    private static final String APP_DATA = "APP_DATA";

    protected BaseBean() {
    }

    public void save() {
        String json = GsonUtils.toJson(this);
        // If the JSON comes out empty, nothing is written and any earlier stored value stays.
        if (StringUtils.isNotEmpty(json)) {
            SPUtils.getInstance(getFileName()).write(getKey(), json);
        }
    }

    public boolean delete() {
        if (SPUtils.getInstance(getFileName()).hasKey(getKey()))
            SPUtils.getInstance(getFileName()).remove(getKey());
        return true;
    }

    /**
     * The simple class name gives each subclass one slot, so two classes with the same simple name
     * would share that slot.
     */
    public String getKey() {
        return getClass().getSimpleName();
    }

    public String getFileName() {
        return APP_DATA;
    }

    public <T extends BaseBean> T get() {
        SPUtils spUtils = SPUtils.getInstance(getFileName());
        if (spUtils.hasKey(getKey())) {
            try {
                // A parse failure is caught and printed, then the method falls through to null,
                // the same result as a missing key.
                return (T) GsonUtils.toBean(spUtils.readString(getKey()), getClass());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static <T extends BaseBean> boolean has(Class<?> clazz) {
        return get(clazz) != null;
    }

    /**
     * Returns null when instantiation fails or nothing is stored. Failures are logged and shown as
     * a toast holding the exception message.
     */
    public static <T extends BaseBean> T get(Class<?> clazz) {
        BaseBean bean = null;
        try {
            bean = (BaseBean) clazz.newInstance();
            if (bean != null) {
                bean = bean.get();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e);
            new RuntimeException(e);
            ToastUtils.get().shortToast(e.getMessage());
        }
        return (T) bean;
    }

    /**
     * Only classes whose stored data loads are deleted. delete always returns true, so this
     * returns true, including when no classes are passed.
     */
    public static boolean remove(Class<?>... classes) {
        boolean flag = true;
        if (classes != null && classes.length > 0) {
            for (Class clazz : classes) {
                BaseBean baseBean = get(clazz);
                if (baseBean instanceof BaseBean) {
                    flag &= baseBean.delete();
                }
            }
        }
        return flag;
    }
}
