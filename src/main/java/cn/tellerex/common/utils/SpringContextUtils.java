/*
 * Stores the ApplicationContext in a static field when Spring calls setApplicationContext on this
 * bean, so code outside Spring can look up beans; before that call, getBean throws
 * NullPointerException.
 */
package cn.tellerex.common.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 供非Spring管理的代码获取 ApplicationContext 及其中的Bean
 */
public class SpringContextUtils implements ApplicationContextAware {

    /**
     * Shared by every instance, so the context that sets it last wins.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        SpringContextUtils.applicationContext = context;
    }

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public static <T> T getBean(Class<T> clazz) {
        return applicationContext.getBean(clazz);
    }
}
