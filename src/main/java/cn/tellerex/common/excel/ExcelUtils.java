/*
 * Writes rows to a single-sheet XLSX workbook, either into a file or into an HTTP response as a
 * download. Both public methods go through the private writeExcel, which builds the writer from
 * the request's header class and column filter, centers header cells, left-aligns content cells,
 * and pulls batches from the data loader until it signals the end. The response path sets download
 * headers before anything is written.
 */
package cn.tellerex.common.excel;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.support.ExcelTypeEnum;
import com.alibaba.excel.write.builder.ExcelWriterBuilder;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.excel.write.metadata.style.WriteCellStyle;
import com.alibaba.excel.write.style.HorizontalCellStyleStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.poi.ss.usermodel.HorizontalAlignment;

public class ExcelUtils {

    /**
     * The file stream is closed by try-with-resources after writing, even when writing fails.
     */
    public static <T> void writeExcel(File file, ExcelWriteReqVO<T> reqVO) throws Exception{
        try (
                FileOutputStream outputStream = new FileOutputStream(file);
        ){
            ExcelUtils.writeExcel(reqVO, outputStream);
        }
    }

    /**
     * fileName is given without an extension, since .xlsx is appended to it in the header.
     */
    public static <T> void writeExcel(HttpServletResponse response, String fileName, ExcelWriteReqVO<T> reqVO) throws Exception{
        ExcelUtils.writeExcel(reqVO, getOutputStream(fileName, response));
    }

    private static <T> void writeExcel(ExcelWriteReqVO<T> reqVO, OutputStream outputStream) {
        // 头的策略
        WriteCellStyle headWriteCellStyle = new WriteCellStyle();
        headWriteCellStyle.setHorizontalAlignment(HorizontalAlignment.CENTER);

        // 内容的策略
        WriteCellStyle contentWriteCellStyle = new WriteCellStyle();
        contentWriteCellStyle.setHorizontalAlignment(HorizontalAlignment.LEFT);

        HorizontalCellStyleStrategy horizontalCellStyleStrategy =
                new HorizontalCellStyleStrategy(headWriteCellStyle, contentWriteCellStyle);

        ExcelWriterBuilder excelWriterBuilder = EasyExcel.write(outputStream, reqVO.getHeaderClass());
        excelWriterBuilder.excelType(ExcelTypeEnum.XLSX);

        // A non-empty include list wins; the exclude list applies only when the include list is
        // null or empty.
        if (CollectionUtils.isNotEmpty(reqVO.getIncludeColumnFiledNames()))      excelWriterBuilder.includeColumnFiledNames(reqVO.getIncludeColumnFiledNames());
        else if (CollectionUtils.isNotEmpty(reqVO.getExcludeColumnFiledNames())) excelWriterBuilder.excludeColumnFiledNames(reqVO.getExcludeColumnFiledNames());

        ExcelWriter excelWriter = excelWriterBuilder.build();
        WriteSheet writeSheet = EasyExcel.writerSheet(reqVO.getSheetName())
                .registerWriteHandler(horizontalCellStyleStrategy)
                .build();

        boolean hasMoreData = true;

        try {
            // Example: a batch [a, b] flagged as having more, then [c] flagged as the last, gives
            // two writes and ends the loop; a null result ends it without a write.
            while (hasMoreData) {
                ExcelDataLoader.ExcelDataLoadResult<T> excelDataLoadResult = reqVO.getDataLoader().load();

                if (excelDataLoadResult == null) break;

                hasMoreData = excelDataLoadResult.isHasMoreData();

                // A null or empty batch is skipped, and the loop still goes on while hasMoreData
                // is true.
                if ( CollectionUtils.isNotEmpty(excelDataLoadResult.getData()) ) {
                    excelWriter.write(excelDataLoadResult.getData(), writeSheet);
                }
            }
        } catch (RuntimeException e) {
            // A failing loader releases the workbook without writing it, as a failing write does.
            excelWriter.writeContext().finish(true);
            throw e;
        }

        // 千万别忘记关闭流
        excelWriter.finish();
    }

    private static OutputStream getOutputStream(String fileName, HttpServletResponse response) throws Exception {
        // 设置响应输出的头类型
        fileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8.name());
        response.setContentType("application/vnd.ms-excel");
        response.setCharacterEncoding("utf8");
        // 设置浏览器响应头对应的Content-disposition
        response.setHeader("Content-Disposition", "attachment;filename=" + fileName + ".xlsx");
        // 获得输出对象
        return response.getOutputStream();
    }


}
