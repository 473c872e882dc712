/*
 * Spring application event that hands a MavenRuntimeVO (project, application, IP, port,
 * dependencies) to its listeners; the source is whatever object published it.
 */
package cn.tellerex.common.utils.jar;

import cn.tellerex.common.utils.jar.vo.MavenRuntimeVO;

import org.springframework.context.ApplicationEvent;

/**
 * Maven 运行时信息事件
 */
public class MavenRuntimeInfoEvent extends ApplicationEvent {

    /**
     * MAVEN 运行时信息
     */
    private MavenRuntimeVO mavenRuntime;

    public MavenRuntimeInfoEvent(Object source, MavenRuntimeVO mavenRuntime) {
        super(source);
        this.mavenRuntime = mavenRuntime;
    }

    public MavenRuntimeVO getMavenRuntime() {
        return mavenRuntime;
    }
}
