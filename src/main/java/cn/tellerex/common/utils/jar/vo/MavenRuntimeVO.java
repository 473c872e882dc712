package cn.tellerex.common.utils.jar.vo;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 *  MAVEN 运行时信息视图
 */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MavenRuntimeVO {

    /**
     *  项目编号
     */
    private String projectCode;

    /**
     * 应用名称
     */
    private String application;
    /**
     * 服务IP
     */
    private String ip;

    /**
     * 服务端口
     */
    private Integer port;

    /**
     * 依赖信息
     */
    private Set<MavenDependencyVO> dependencies;
}
