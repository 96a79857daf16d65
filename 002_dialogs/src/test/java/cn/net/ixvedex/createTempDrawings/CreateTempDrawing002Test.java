/*
 * Checks the second dialog version with the same flows as the first. The expectations differ: a
 * child entry of a multi-level LOV is stored by its own value (总装图 as ZP01), the revision ID is
 * DX01, and sb6_ifls is expected as Y on the master form. The selected revision in the
 * inherited-value test is WT_0001.
 */
package cn.net.ixvedex.createTempDrawings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 第二版对话框：多级lov树形下拉框，版本DX01，主表单上标记为临时图纸（是的真实值）
 */
public class CreateTempDrawing002Test extends CommandTestBase {
    /**
     * Resolved against the working directory, one folder up.
     */
    private static final String SITE = "../stubs/site.txt";

    @Test
    public void createsDrawingInSelectedFolderWithChildLovValue() throws Exception {
        run(SITE, "folder");
        confirm("临时设计图纸");
        fill("ID*", "LS0001", "名称*", "临时设计图纸一", "图纸类别*", "总装图", "是否外协", "否", "完成日期", "2026-03-05", "来源单号", "LX-7");
        click("临时图纸创建界面", "新建");
        assertCreated("contents", "Item.object_type", "SB6_LSDesign", "Item.item_id", "LS0001", "Item.object_name", "临时设计图纸一",
                "Rev.item_revision_id", "DX01", "Rev.sb6_tzlb", "ZP01", "Form.sb6_sfwx", "N", "Form.sb6_wcrq", "2026-03-05 00:00",
                "Form.sb6_lydh", "LX-7", "Form.sb6_ifls", "Y");
    }

    @Test
    public void createsDrawingUnderSelectedRevisionWithInheritedValue() throws Exception {
        run(SITE, "WT_0001");
        confirm("临时设计图纸");
        fill("名称*", "临时设计图纸二", "图纸类别*", "零件图", "是否外协", "是", "来源单号", "LX-7");
        click("临时图纸创建界面", "新建");
        // The selected WT_0001 yields item ID WT0001, and its own ID again overrides the typed
        // 来源单号.
        assertCreated("SB6_LSSJRelation", "Item.item_id", "WT0001", "Rev.sb6_tzlb", "LJ", "Form.sb6_sfwx", "Y",
                "Form.sb6_lydh", "WT_0001", "Form.sb6_ifls", "Y");
    }

    @Test
    public void optionalDateAndLovLeftEmptyAreLeftUnset() throws Exception {
        // Moves 完成日期 from the form to the revision in the site text; both that date and 是否外协 are
        // left empty here.
        run(SITE, "folder", "完成日期=Form", "完成日期=Rev");
        confirm("临时设计图纸");
        fill("ID*", "LS0002", "名称*", "临时设计图纸三", "图纸类别*", "零件图", "来源单号", "LX-7");
        click("临时图纸创建界面", "新建");
        // The empty 是否外协 choice leaves sb6_sfwx unset on the form, which is read back as an empty
        // string.
        assertCreated("contents", "Item.item_id", "LS0002", "Rev.sb6_tzlb", "LJ", "Form.sb6_sfwx", "",
                "Form.sb6_lydh", "LX-7", "Form.sb6_ifls", "Y");
    }

    @Test
    public void existingIdIsReportedAndWindowStaysOpen() throws Exception {
        run(SITE, "folder");
        confirm("临时设计图纸");
        fill("ID*", "PT_0001", "名称*", "临时设计图纸三", "图纸类别*", "零件图");
        click("临时图纸创建界面", "新建");
        // The failure names the design type, since the ID is reused with 临时设计图纸 chosen.
        assertTrue(printed().contains("[提示] 创建临时图纸失败：零组件ID[PT_0001]为空或已存在，未创建SB6_LSDesign"));
        assertNotNull(window("临时图纸创建界面"));
        assertNull(created("contents"));
    }
}
