/*
 * Holds the options for one Excel write, namely sheet name, row model class, column filters and
 * batch data loader, set once through the Lombok builder on the package-private constructor and
 * only read afterwards.
 */
package cn.tellerex.common.excel;

import java.util.Collection;

import lombok.Builder;

public class ExcelWriteReqVO<T> {

    /**
     * Passed to EasyExcel.writerSheet as the sheet's name.
     */
    private String sheetName;

    /**
     * 必填
     *  Excel 对应的解析模型对象
     */
    private Class<T> headerClass;

    //当设置某个字段后，将会忽略该列
    private Collection<String> excludeColumnFiledNames;

    //当设置某个字段后，将会忽略其余未set字段
    private Collection<String> includeColumnFiledNames;

    /**
     * 必填
     */
    private ExcelDataLoader<T> dataLoader;

    /**
     * Code outside this package creates instances through the generated builder, since the
     * constructor is package-private.
     */
    @Builder
    ExcelWriteReqVO(String sheetName, Class<T> headerClass, Collection<String> excludeColumnFiledNames, Collection<String> includeColumnFiledNames, ExcelDataLoader<T> dataLoader) {
        this.sheetName = sheetName;
        this.headerClass = headerClass;
        this.excludeColumnFiledNames = excludeColumnFiledNames;
        this.includeColumnFiledNames = includeColumnFiledNames;
        this.dataLoader = dataLoader;
    }

    public String getSheetName() {
        return sheetName;
    }

    public Class<T> getHeaderClass() {
        return headerClass;
    }

    public Collection<String> getExcludeColumnFiledNames() {
        return excludeColumnFiledNames;
    }

    public Collection<String> getIncludeColumnFiledNames() {
        return includeColumnFiledNames;
    }

    public ExcelDataLoader<T> getDataLoader() {
        return dataLoader;
    }

}
