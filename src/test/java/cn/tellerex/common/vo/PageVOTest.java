/*
 * Checks that PageVO turns one-based page numbers into Spring Data's zero-based PageRequest,
 * optionally sorted. It also checks the default size of 50, that pages below one are clamped to
 * one and that size 0 is refused.
 */
package cn.tellerex.common.vo;

import org.junit.jupiter.api.Test;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class PageVOTest {

    @Test
    void onePagesBecomeZeroBasedRequests() {
        PageVO pageVO = new PageVO();
        pageVO.setPage(3);
        pageVO.setSize(20);
        PageRequest request = pageVO.toPageRequest();
        // Page 3 becomes index 2.
        assertEquals(2, request.getPageNumber());
        assertEquals(20, request.getPageSize());

        Sort sort = Sort.by("name");
        // The sorted overload passes the Sort through unchanged.
        assertEquals(sort, pageVO.toPageRequest(sort).getSort());

        PageRequest of = PageVO.of(1, 10, Sort.Direction.DESC, "id");
        assertEquals(0, of.getPageNumber());
        assertEquals(Sort.Direction.DESC, of.getSort().getOrderFor("id").getDirection());
    }

    @Test
    void pageBelowOneIsClampedAndBadSizeRefused() {
        PageVO pageVO = new PageVO();
        pageVO.setPage(-4);
        // After setPage(-4) the request index is 0, and getPage then reports 1.
        assertEquals(0, pageVO.toPageRequest().getPageNumber());
        assertEquals(1, pageVO.getPage());
        assertEquals(50, pageVO.toPageRequest().getPageSize());
        // The static factory clamps as well: page 0 gives index 0.
        assertEquals(0, PageVO.of(0, 5, Sort.Direction.ASC, "id").getPageNumber());

        pageVO.setSize(0);
        // Spring's PageRequest.of throws IllegalArgumentException for any size below one.
        assertThrows(IllegalArgumentException.class, pageVO::toPageRequest);
    }
}
