/*
 * Contract for feeding rows to the Excel writer in batches, so that the full data set is never
 * held in memory; each load call returns one batch and a flag saying whether to call again.
 */
package cn.tellerex.common.excel;

import java.util.List;

import lombok.Builder;

/**
 * Excel分批次数据加载器
 *
 * 使用说明：
 * 由于内存中缓存全部数据容易爆炸
 *
 * 1、定义{@link ExcelDataLoader}具体实现类
 * 2、在{@link ExcelDataLoader#load()}中返回List分批次加载数据,若结束则返回null或 hasMoreData = false
 */
public interface ExcelDataLoader<T> {

    /**
     * 分批次加载数据
     */
    ExcelDataLoadResult<T> load();

    class ExcelDataLoadResult<T> {

        //若为false，则写入本批data后结束数据读取
        private boolean hasMoreData;

        /**
         * May be null or empty; the writer then skips this batch.
         */
        private List<T> data;

        @Builder
        ExcelDataLoadResult(boolean hasMoreData, List<T> data) {
            this.hasMoreData = hasMoreData;
            this.data = data;
        }

        public boolean isHasMoreData() {
            return hasMoreData;
        }

        public List<T> getData() {
            return data;
        }
    }



}
