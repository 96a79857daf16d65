/*
 * Checks the first dialog version against site.txt. Each test selects a folder or a revision,
 * confirms a drawing type, fills the creation window and clicks 新建. It then either checks the
 * stored properties of the new item, revision and master form, or checks the printed failure
 * message. The expected values show how displayed choices are stored, for example 零件图 as LJ, 装配图
 * as ZP and 否/是 as N/Y.
 */
package cn.net.ixvedex.createTempDrawings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 第一版对话框：平铺的lov下拉列表，版本S01，版本上标记为临时图纸
 */
public class CreateTempDrawing001Test extends CommandTestBase {
    /**
     * Relative to the working directory, so the tests must run from a folder next to stubs.
     */
    private static final String SITE = "../stubs/site.txt";

    @Test
    public void createsDrawingInSelectedFolder() throws Exception {
        run(SITE, "folder");
        confirm("临时设计图纸");
        fill("ID*", "LS0001", "名称*", "临时设计图纸一", "图纸类别*", "零件图", "是否外协", "否", "完成日期", "2026-03-05", "来源单号", "LX-7");
        click("临时图纸创建界面", "新建");
        assertCreated("contents", "Item.object_type", "SB6_LSDesign", "Item.item_id", "LS0001", "Item.object_name", "临时设计图纸一",
                "Rev.item_revision_id", "S01", "Rev.sb6_tzlb", "LJ", "Form.sb6_sfwx", "N", "Form.sb6_wcrq", "2026-03-05 00:00",
                "Form.sb6_lydh", "LX-7", "Rev.sb6_ifls", "是");
    }

    @Test
    public void createsDrawingUnderSelectedRevisionWithInheritedValue() throws Exception {
        // With revision SZ_0001 selected, no ID is typed and the item is expected as SZ0001.
        // Although 来源单号 is filled with LX-7, the stored sb6_lydh is expected to be the selected
        // revision's ID.
        run(SITE, "SZ_0001");
        confirm("临时设计图纸");
        fill("名称*", "临时设计图纸二", "图纸类别*", "装配图", "是否外协", "是", "来源单号", "LX-7");
        click("临时图纸创建界面", "新建");
        assertCreated("SB6_LSSJRelation", "Item.item_id", "SZ0001", "Rev.sb6_tzlb", "ZP", "Form.sb6_sfwx", "Y",
                "Form.sb6_lydh", "SZ_0001", "Rev.sb6_ifls", "是");
    }

    @Test
    public void emptyOptionalRevisionDateIsLeftUnset() throws Exception {
        // Rewrites the site text so that the 计划日期 label loses its asterisk, letting the test leave
        // the planned date empty; no value for it is then asserted.
        run(SITE, "folder", "计划日期*=Rev", "计划日期=Rev");
        confirm("临时工艺图纸");
        fill("ID*", "LS0002", "名称*", "临时工艺图纸一", "是否外协", "是");
        click("临时图纸创建界面", "新建");
        assertCreated("contents", "Item.object_type", "SB6_LSProcess", "Form.sb6_sfwx", "Y", "Rev.sb6_ifls", "是");
    }

    @Test
    public void existingIdIsReportedAndWindowStaysOpen() throws Exception {
        run(SITE, "folder");
        confirm("临时工艺图纸");
        fill("ID*", "PT_0001", "名称*", "临时工艺图纸一", "计划日期*", "2026-11-20");
        click("临时图纸创建界面", "新建");
        // PT_0001 already exists in the site data, so creation must fail with this message. The
        // window stays open and nothing is added to the folder.
        assertTrue(printed().contains("[提示] 创建临时图纸失败：零组件ID[PT_0001]为空或已存在，未创建SB6_LSProcess"));
        assertNotNull(window("临时图纸创建界面"));
        assertNull(created("contents"));
    }
}
