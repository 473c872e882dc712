/*
 * Starts real non-web Spring Boot contexts with auto-configuration. The tests check that the
 * library registers a SpringContextUtils and a MavenDependencyCollector, and that the collector's
 * ready-time event reaches application listeners with values taken from the environment. They also
 * check that an application's own SpringContextUtils bean takes the place of the library's.
 */
package cn.tellerex.common.config;

import cn.tellerex.common.utils.SpringContextUtils;
import cn.tellerex.common.utils.jar.MavenDependencyCollector;
import cn.tellerex.common.utils.jar.MavenRuntimeInfoEvent;
import cn.tellerex.common.utils.jar.vo.MavenRuntimeVO;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import static org.assertj.core.api.Assertions.assertThat;

class CommonsAutoConfigurationTest {

    /**
     * Filled only by the listener in App; it is static so the lambda bean can reach it, and it is
     * never cleared, so the size check counts every event in this JVM.
     */
    static final List<MavenRuntimeVO> EVENTS = new ArrayList<>();

    @Configuration
    @EnableAutoConfiguration
    static class App {
        @Bean
        ApplicationListener<MavenRuntimeInfoEvent> listener() {
            return event -> EVENTS.add(event.getMavenRuntime());
        }
    }

    @Configuration
    @EnableAutoConfiguration
    static class AppWithOwnBean {
        static final SpringContextUtils OWN = new SpringContextUtils();

        @Bean
        SpringContextUtils mySpringContextUtils() {
            return OWN;
        }
    }

    @Test
    void registeredConfigurationGivesBothBeansAndPublishesDependencies() {
        // WebApplicationType.NONE means no server binds a port, so local.server.port is absent and
        // the reported port falls back to server.port=8123.
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(App.class)
                .web(WebApplicationType.NONE)
                .properties("spring.application.name=demo", "server.port=8123", "project.code=P1")
                .run()) {
            assertThat(context.getBeansOfType(SpringContextUtils.class)).hasSize(1);
            // Holds only because SpringContextUtils' static field was set while this context
            // started.
            assertThat(SpringContextUtils.getApplicationContext()).isSameAs(context);
            assertThat(SpringContextUtils.getBean(MavenDependencyCollector.class))
                    .isSameAs(context.getBean(MavenDependencyCollector.class));

            // Exactly one event shows that the collector ran once and that the listener had
            // received the event by the time run() returned.
            assertThat(EVENTS).hasSize(1);
            MavenRuntimeVO runtime = EVENTS.get(0);
            assertThat(runtime.getApplication()).isEqualTo("demo");
            assertThat(runtime.getPort()).isEqualTo(8123);
            assertThat(runtime.getProjectCode()).isEqualTo("P1");
            // Relies on the local host name resolving, since a failed lookup leaves the IP null.
            assertThat(runtime.getIp()).isNotBlank();
            // Any jar with a pom.properties on the test classpath should appear; commons-lang3 is
            // used because the library itself imports it.
            assertThat(runtime.getDependencies()).anyMatch(d -> "org.apache.commons".equals(d.getGroupId())
                    && "commons-lang3".equals(d.getArtifactId()) && d.getVersion() != null);
        }
    }

    @Test
    void applicationsOwnBeanReplacesTheDefault() {
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(AppWithOwnBean.class)
                .web(WebApplicationType.NONE).run()) {
            // Only the application's bean name is present, so the library added no
            // SpringContextUtils of its own, while the collector is still registered.
            assertThat(context.getBeansOfType(SpringContextUtils.class)).containsOnlyKeys("mySpringContextUtils");
            assertThat(context.getBeansOfType(MavenDependencyCollector.class)).hasSize(1);
        }
    }
}
