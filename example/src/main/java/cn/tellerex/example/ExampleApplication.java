/*
 * Boots a Spring application with the library's auto-configuration, prints the fields of the
 * MavenRuntimeInfoEvent that the library's dependency collector publishes once the application is
 * ready, and then fetches the collector bean through the static context holder. The
 * try-with-resources block closes the context right after printing, so the program ends instead of
 * staying up.
 */
package cn.tellerex.example;

import cn.tellerex.common.utils.SpringContextUtils;
import cn.tellerex.common.utils.jar.MavenDependencyCollector;
import cn.tellerex.common.utils.jar.MavenRuntimeInfoEvent;
import cn.tellerex.common.utils.jar.vo.MavenRuntimeVO;

import java.util.Collections;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.event.EventListener;

/**
 * Starts with the library on the classpath, prints the MavenRuntimeInfoEvent and ends.
 */
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication application = new SpringApplication(ExampleApplication.class);
        // Default properties have the lowest precedence, so a spring.application.name given on the
        // command line or in a config file replaces this name, which the collector reports as
        // application.
        application.setDefaultProperties(Collections.singletonMap("spring.application.name", "common-example"));
        try (ConfigurableApplicationContext context = application.run(args)) {
            // Works only after run() has returned a refreshed context, because SpringContextUtils
            // keeps the context in a static field that is filled during startup.
            System.out.println("Bean from SpringContextUtils: " + SpringContextUtils.getBean(MavenDependencyCollector.class));
        }
    }

    /**
     * This class is itself a bean, so the context registers the method as a listener for the
     * collector's event.
     */
    @EventListener
    public void onMavenRuntimeInfo(MavenRuntimeInfoEvent event) {
        MavenRuntimeVO runtime = event.getMavenRuntime();
        System.out.println("application: " + runtime.getApplication());
        System.out.println("ip: " + runtime.getIp());
        System.out.println("port: " + runtime.getPort());
        System.out.println("dependencies: " + runtime.getDependencies().size());
        // Prints at most five dependencies, in whatever order the collection iterates.
        runtime.getDependencies().stream().limit(5).forEach(d ->
                System.out.println("  " + d.getGroupId() + ":" + d.getArtifactId() + ":" + d.getVersion()));
    }
}
