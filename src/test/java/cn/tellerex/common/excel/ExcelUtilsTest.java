/*
 * Writes small spreadsheets through ExcelUtils, both to files and to an HTTP response, and reads
 * them back with EasyExcel. The checks cover batching through ExcelDataLoader, the stop on a null
 * load result, the column include and exclude lists, and the download headers. Each loader is
 * pulled repeatedly until it reports no more data, so the written rows are the batches joined in
 * order.
 */
package cn.tellerex.common.excel;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.annotation.ExcelProperty;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletResponse;

import static org.assertj.core.api.Assertions.assertThat;

class ExcelUtilsTest {

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Row {
        @ExcelProperty("名称")
        private String name;
        @ExcelProperty("数量")
        private Integer amount;
    }

    /** Hands out the given batches; the last one reports no more data. */
    static ExcelDataLoader<Row> loader(List<List<Row>> batches) {
        // One iterator is shared by every call, so each call hands out the next batch; a call
        // after the last batch throws NoSuchElementException.
        Iterator<List<Row>> iterator = batches.iterator();
        return () -> {
            List<Row> data = iterator.next();
            // hasMoreData is false exactly when the batch just returned was the last one, so an
            // empty list in the middle still signals more data.
            return ExcelDataLoader.ExcelDataLoadResult.<Row>builder().data(data).hasMoreData(iterator.hasNext()).build();
        };
    }

    static List<Map<Integer, String>> read(File file) {
        // headRowNumber(0) returns the header row as data, so entry 0 is the header line; each row
        // is a map from column index to cell text.
        return EasyExcel.read(file).sheet().headRowNumber(0).doReadSync();
    }

    @Test
    void writesAllBatchesToFile(@TempDir Path dir) throws Exception {
        File file = dir.resolve("rows.xlsx").toFile();
        // Batches of sizes 2, 0 and 1: the empty middle batch must not end the export, and the
        // file must hold a, b and c in order.
        ExcelUtils.writeExcel(file, ExcelWriteReqVO.<Row>builder().sheetName("rows").headerClass(Row.class)
                .dataLoader(loader(Arrays.asList(
                        Arrays.asList(new Row("a", 1), new Row("b", 2)),
                        Collections.emptyList(),
                        Collections.singletonList(new Row("c", 3)))))
                .build());

        List<Row> rows = EasyExcel.read(file).head(Row.class).sheet().doReadSync();
        assertThat(rows).containsExactly(new Row("a", 1), new Row("b", 2), new Row("c", 3));
    }

    @Test
    void loaderReturningNullEndsTheExport(@TempDir Path dir) throws Exception {
        AtomicInteger calls = new AtomicInteger();
        ExcelUtils.writeExcel(dir.resolve("empty.xlsx").toFile(), ExcelWriteReqVO.<Row>builder().headerClass(Row.class)
                .dataLoader(() -> {
                    calls.incrementAndGet();
                    return null;
                })
                .build());
        assertThat(calls).hasValue(1);
    }

    @Test
    void includeWinsOverExcludeAndExcludeDropsColumns(@TempDir Path dir) throws Exception {
        File included = dir.resolve("included.xlsx").toFile();
        // Both lists name amount, and the file keeps only the amount column, with header 数量 at
        // index 0; so the include list is applied and the exclude list is ignored.
        ExcelUtils.writeExcel(included, ExcelWriteReqVO.<Row>builder().headerClass(Row.class)
                .includeColumnFiledNames(Collections.singleton("amount"))
                .excludeColumnFiledNames(Collections.singleton("amount"))
                .dataLoader(loader(Collections.singletonList(Collections.singletonList(new Row("a", 1))))).build());
        assertThat(read(included).get(0)).containsOnlyKeys(0).containsEntry(0, "数量");

        File excluded = dir.resolve("excluded.xlsx").toFile();
        // Excluding amount leaves only the name column, so column 0 reads the header 名称 and then
        // the value a, and no column 1 exists.
        ExcelUtils.writeExcel(excluded, ExcelWriteReqVO.<Row>builder().headerClass(Row.class)
                .excludeColumnFiledNames(Collections.singleton("amount"))
                .dataLoader(loader(Collections.singletonList(Collections.singletonList(new Row("a", 1))))).build());
        assertThat(read(excluded)).extracting(row -> row.get(0)).containsExactly("名称", "a");
        assertThat(read(excluded).get(0)).containsOnlyKeys(0);
    }

    @Test
    void writesToHttpResponse() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The file name 报表 1 goes into Content-Disposition percent-encoded, with the space written
        // as + and .xlsx appended.
        ExcelUtils.writeExcel(response, "报表 1", ExcelWriteReqVO.<Row>builder().headerClass(Row.class)
                .dataLoader(loader(Collections.singletonList(Collections.singletonList(new Row("x", 9))))).build());

        // startsWith allows a charset parameter after the media type.
        assertThat(response.getContentType()).startsWith("application/vnd.ms-excel");
        assertThat(response.getHeader("Content-Disposition"))
                .isEqualTo("attachment;filename=%E6%8A%A5%E8%A1%A8+1.xlsx");
        // The bytes written to the mock response must themselves form a readable workbook holding
        // the one row.
        List<Row> rows = EasyExcel.read(new ByteArrayInputStream(response.getContentAsByteArray())).head(Row.class).sheet().doReadSync();
        assertThat(rows).containsExactly(new Row("x", 9));
    }
}
