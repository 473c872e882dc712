/*
 * When Spring Boot reports the application ready, this listener collects the project code,
 * application name, local IP, port and the Maven coordinates from each pom.properties on the
 * classpath into a MavenRuntimeVO. It then publishes that value as a MavenRuntimeInfoEvent on the
 * same context. Failures to read dependencies or to resolve the host are absorbed, so the event is
 * still published with whatever could be collected.
 */
package cn.tellerex.common.utils.jar;

import cn.tellerex.common.utils.jar.vo.MavenDependencyVO;
import cn.tellerex.common.utils.jar.vo.MavenRuntimeVO;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.core.env.Environment;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * 应用启动完成后收集classpath上的Maven依赖, 并发布 {@link MavenRuntimeInfoEvent}
 */
public class MavenDependencyCollector implements ApplicationListener<ApplicationReadyEvent> {

    private static final Logger log = LoggerFactory.getLogger(MavenDependencyCollector.class);

    /**
     * classpath*: searches every classpath root, including each jar, and ** matches the
     * groupId/artifactId folders under META-INF/maven.
     */
    private static final String POM_PROPERTIES_PATTERN = "classpath*:META-INF/maven/**/pom.properties";

    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        Environment environment = event.getApplicationContext().getEnvironment();
        // The port prefers local.server.port, which holds the port an embedded web server actually
        // bound, and falls back to server.port; for example, a non-web run with server.port=8123
        // reports 8123. With neither property set, the port is null, as is any other property that
        // is missing.
        MavenRuntimeVO mavenRuntime = MavenRuntimeVO.builder()
                .projectCode(environment.getProperty("project.code"))
                .application(environment.getProperty("spring.application.name"))
                .ip(getLocalIp())
                .port(environment.getProperty("local.server.port", Integer.class,
                        environment.getProperty("server.port", Integer.class)))
                .dependencies(collectDependencies())
                .build();
        // Published on the application's own context, so every listener bean for
        // MavenRuntimeInfoEvent there receives it.
        event.getApplicationContext().publishEvent(new MavenRuntimeInfoEvent(this, mavenRuntime));
    }

    private Set<MavenDependencyVO> collectDependencies() {
        // A HashSet combined with MavenDependencyVO's field-based equals keeps only one entry for
        // jars that carry identical groupId, artifactId and version.
        Set<MavenDependencyVO> dependencies = new HashSet<>();
        try {
            for (Resource resource : new PathMatchingResourcePatternResolver().getResources(POM_PROPERTIES_PATTERN)) {
                Properties properties = new Properties();
                try (InputStream in = resource.getInputStream()) {
                    // A file that lacks a key yields null for that coordinate; the entry is still
                    // added.
                    properties.load(in);
                }
                dependencies.add(new MavenDependencyVO(properties.getProperty("groupId"),
                        properties.getProperty("artifactId"), properties.getProperty("version")));
            }
        } catch (IOException e) {
            // The catch sits outside the loop, so one unreadable resource stops the scan, and the
            // set keeps only the entries read before it.
            log.warn("Reading Maven dependencies failed", e);
        }
        return dependencies;
    }

    private String getLocalIp() {
        try {
            // UnknownHostException is an IOException, so a host name that cannot be resolved
            // yields a null IP.
            return InetAddress.getLocalHost().getHostAddress();
        } catch (IOException e) {
            return null;
        }
    }
}
