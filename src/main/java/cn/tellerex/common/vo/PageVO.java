/*
 * Carries a one-based page number and a page size from the client, and turns them into Spring
 * Data's zero-based PageRequest. A page below 1 is raised to 1 before the shift, so 0 or a
 * negative value maps to the first page.
 */
package cn.tellerex.common.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.Min;

import lombok.Data;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

/**
 *   分页请求
 */
@Data
@ApiModel(description = "分页请求VO")
public class PageVO implements Serializable {

    private static final long serialVersionUID = -2138486238199051448L;

    /**
     *   用户直接接触的分页，第一页都为1
     */
    @ApiModelProperty(value = "请求页", example = "1")
    @Min(value = 1, message = "用户直接接触的分页，第一页都为1")
    private int page = 1;

    /**
     *  一页显示多少条
     */
    @ApiModelProperty(value = "一页显示多少条", example = "50")
    @Min(value = 1, message = "分页参数:每页记录数,不传时默认值为50")
    private int size = 50;

    public PageVO() { }

    public PageRequest toPageRequest() {
        // Writes the clamped value back into this object, so later reads of page see 1 as well.
        this.page = Math.max(this.page, 1);
        return PageRequest.of(page - 1, size);
    }

    public PageRequest toPageRequest(Sort sort) {
        this.page = Math.max(this.page, 1);
        return PageRequest.of(page - 1, size, sort);
    }

    /**
     * Applies the same clamping without a PageVO; for example, page 3 becomes index 2.
     */
    public static PageRequest of(int page, int size, Sort.Direction direction, String... properties) {
        page = Math.max(page, 1);
        return PageRequest.of(page - 1, size, direction, properties);
    }
}
