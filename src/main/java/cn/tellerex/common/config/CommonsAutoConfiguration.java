/*
 * Registers default SpringContextUtils and MavenDependencyCollector beans, each only when the
 * context has no bean of that type yet. The lowest auto-configuration order lets other
 * auto-configurations register theirs first, so these act as fallbacks.
 */
package cn.tellerex.common.config;

import cn.tellerex.common.utils.SpringContextUtils;
import cn.tellerex.common.utils.jar.MavenDependencyCollector;

import org.springframework.boot.autoconfigure.AutoConfigureOrder;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;

@AutoConfigureOrder(Ordered.LOWEST_PRECEDENCE)
@Configuration
public class CommonsAutoConfiguration {

    /**
     * A bean of this type defined elsewhere replaces this default.
     */
    @Bean
    @ConditionalOnMissingBean(SpringContextUtils.class)
    public SpringContextUtils getSpringContextUtils() {
        return new SpringContextUtils();
    }

    @Bean
    @ConditionalOnMissingBean(MavenDependencyCollector.class)
    public MavenDependencyCollector getMavenDependencyCollector() {
        return new MavenDependencyCollector();
    }
}
