/*
 * Maven coordinates of one artifact; Lombok's equals and hashCode cover all three fields, which
 * lets a HashSet hold each groupId:artifactId:version only once.
 */
package cn.tellerex.common.utils.jar.vo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 *  MAVEN 依赖信息视图
 */
@Getter
@Setter
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MavenDependencyVO {

    private String groupId;

    private String artifactId;

    private String version;
}
