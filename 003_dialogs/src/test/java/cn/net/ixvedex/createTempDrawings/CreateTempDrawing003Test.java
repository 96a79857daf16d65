/*
 * Checks the third dialog version end to end against site-003.txt. The refusal tests (no
 * selection, a revision of the wrong type, a missing type or property preference) check the
 * printed message and that the next window never shows. Other tests inspect the controls the
 * creation window builds from preferences and LOVs, or check closing, the required-field check, a
 * duplicate ID and successful creation into a folder or under a selected revision.
 */
package cn.net.ixvedex.createTempDrawings;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.util.DateButton;

import java.util.HashSet;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * 第三版对话框（程序使用的版本）：版本号来自属性首选项，多级lov与动态lov
 */
public class CreateTempDrawing003Test extends CommandTestBase {
    /**
     * A separate site file from the earlier versions, read relative to the working directory.
     */
    private static final String SITE = "../stubs/site-003.txt";
    private static final String TYPE_WINDOW = "请选择图纸类型";
    private static final String CREATION_WINDOW = "临时图纸创建界面";

    @Test
    public void nothingSelectedIsRefused() throws Exception {
        // Nothing is selected, so the command must refuse before the type window opens.
        run(SITE, null);
        assertTrue(printed().contains("[提示] 请选中对象再操作！"));
        assertNull(window(TYPE_WINDOW));
    }

    @Test
    public void revisionOfOtherTypeIsRefused() throws Exception {
        // PT_0001 exists, but its revision type is not one of the accepted kinds named in the
        // message.
        run(SITE, "PT_0001");
        assertTrue(printed().contains("[提示] 请选择文件夹或试制联系单版本或临时问题处理通知单版本后执行创建临时图纸功能！"));
        assertNull(window(TYPE_WINDOW));
    }

    @Test
    public void typeWindowListsConfiguredTypes() throws Exception {
        run(SITE, "folder");
        // Compared as a list, so the order of the types is part of the expectation.
        assertEquals(asList("临时设计图纸", "临时工艺图纸"), items(field(TYPE_WINDOW, "图纸对象类型\t\t")));
    }

    @Test
    public void malformedTypeLineIsSkipped() throws Exception {
        // Drops the last =-separated field from the process type line in the site text. That line
        // is then skipped, and only the design type remains.
        run(SITE, "WT_0001", "=SB6_LSProcess=SB6_LSProcess_Props", "=SB6_LSProcess");
        assertEquals(asList("临时设计图纸"), items(field(TYPE_WINDOW, "图纸对象类型\t\t")));
    }

    @Test
    public void missingTypePreferenceIsReported() throws Exception {
        // Renaming the section header makes the preference lookup find nothing, which must stop
        // the command with a message.
        run(SITE, "folder", "[pref SB6_Create_LS_Design]", "[pref unused]");
        assertTrue(printed().contains("[提示] 获取首选项SB6_Create_LS_Design配置信息失败，请检查配置是否正确！"));
        assertNull(window(TYPE_WINDOW));
    }

    @Test
    public void confirmOpensCreationWindowWithConfiguredFields() throws Exception {
        run(SITE, "SZ_0001");
        confirm("临时设计图纸");
        assertNull(window(TYPE_WINDOW));
        // The ID is filled in from the selected SZ_0001 as SZ0001.
        assertEquals("SZ0001", ((JTextField) field(CREATION_WINDOW, "ID*")).getText());
        assertEquals(asList("S01", "DX01"), items(field(CREATION_WINDOW, "版本")));
        assertTrue(field(CREATION_WINDOW, "名称*") instanceof JTextField);
        assertTrue(field(CREATION_WINDOW, "描述") instanceof JTextField);
        JComboBox<?> category = (JComboBox<?>) field(CREATION_WINDOW, "图纸类别*");
        // Compared as sets because the flattened tree's order is not asserted, only that parent
        // and child entries both appear.
        assertEquals(new HashSet<>(asList("装配图", "总装图", "部装图", "零件图")), new HashSet<>(items(category)));
        // Items are tree nodes, so the child 总装图 can be checked to sit under 装配图.
        assertEquals("装配图", ((DefaultMutableTreeNode) category.getItemAt(items(category).indexOf("总装图"))).getParent().toString());
        // The category starts with no selection, so a required choice has to be made explicitly.
        assertNull(category.getSelectedItem());
        assertTrue(field(CREATION_WINDOW, "完成日期") instanceof DateButton);
        // The designers come from a dynamic LOV and are expected in this order.
        assertEquals(asList("张三", "李四", "王五"), items(field(CREATION_WINDOW, "设计人")));
    }

    @Test
    public void missingPropertyPreferenceIsReported() throws Exception {
        // The type window accepts, but the creation window must not open without the property
        // preference.
        run(SITE, "folder", "[pref SB6_LSProcess_Props]", "[pref unused]");
        confirm("临时工艺图纸");
        assertTrue(printed().contains("[提示] 获取首选项SB6_LSProcess_Props配置信息失败，请检查配置是否正确！"));
        assertNull(window(CREATION_WINDOW));
    }

    @Test
    public void closeMakesNothing() throws Exception {
        run(SITE, "folder");
        confirm("临时设计图纸");
        fill("ID*", "LS0001", "名称*", "临时设计图纸一", "图纸类别*", "零件图");
        // 关闭 closes the window without creating anything in the folder.
        click(CREATION_WINDOW, "关闭");
        assertNull(window(CREATION_WINDOW));
        assertNull(created("contents"));
    }

    @Test
    public void emptyRequiredFieldIsReported() throws Exception {
        run(SITE, "SZ_0001");
        confirm("临时设计图纸");
        // Only the category is filled; the ID comes from the selection, and the empty 名称* is
        // reported by its label text.
        fill("图纸类别*", "零件图");
        click(CREATION_WINDOW, "新建");
        assertTrue(printed().contains("[提示] 必填项属性【名称*】不可为空！"));
        assertNotNull(window(CREATION_WINDOW));
        assertNull(created("SB6_LSSJRelation"));
    }

    @Test
    public void createsDrawingInSelectedFolder() throws Exception {
        run(SITE, "folder");
        confirm("临时设计图纸");
        fill("ID*", "LS0001", "版本", "DX01", "名称*", "临时设计图纸一", "描述", "用于试制", "图纸类别*", "总装图", "是否外协", "是",
                "完成日期", "2026-03-05", "来源单号", "LX-7", "设计人", "李四");
        click(CREATION_WINDOW, "新建");
        assertNull(window(CREATION_WINDOW));
        assertCreated("contents", "Item.object_type", "SB6_LSDesign", "Item.item_id", "LS0001", "Item.object_name", "临时设计图纸一",
                "Rev.item_revision_id", "DX01", "Rev.object_desc", "用于试制", "Rev.sb6_tzlb", "ZP01", "Form.sb6_sfwx", "Y",
                "Form.sb6_wcrq", "2026-03-05 00:00", "Form.sb6_lydh", "LX-7", "Form.sb6_sjr", "李四", "Form.sb6_ifls", "Y");
    }

    @Test
    public void createsDrawingUnderSelectedRevisionWithInheritedValue() throws Exception {
        run(SITE, "SZ_0001");
        confirm("临时设计图纸");
        // The version is left untouched and is expected as S01, the first listed entry.
        fill("名称*", "临时设计图纸二", "图纸类别*", "零件图", "是否外协", "否", "来源单号", "LX-7");
        click(CREATION_WINDOW, "新建");
        assertCreated("SB6_LSSJRelation", "Item.item_id", "SZ0001", "Rev.item_revision_id", "S01", "Rev.sb6_tzlb", "LJ",
                "Form.sb6_sfwx", "N", "Form.sb6_lydh", "SZ_0001", "Form.sb6_ifls", "Y");
    }

    @Test
    public void createsProcessDrawingWithRevisionDate() throws Exception {
        run(SITE, "WT_0001");
        confirm("临时工艺图纸");
        // The process type requires a planned date, which is stored on the revision as sb6_jhrq.
        fill("名称*", "临时工艺图纸一", "计划日期*", "2026-11-20", "是否外协", "是");
        click(CREATION_WINDOW, "新建");
        assertCreated("SB6_LSSJRelation", "Item.object_type", "SB6_LSProcess", "Rev.sb6_jhrq", "2026-11-20 00:00",
                "Form.sb6_sfwx", "Y", "Form.sb6_ifls", "Y");
    }

    @Test
    public void emptyOptionalRevisionDateIsLeftUnset() throws Exception {
        // The same site rewrite as in the second version, moving 完成日期 from the form to the
        // revision.
        run(SITE, "folder", "完成日期=Form", "完成日期=Rev");
        confirm("临时设计图纸");
        fill("ID*", "LS0002", "名称*", "临时设计图纸三", "图纸类别*", "零件图");
        click(CREATION_WINDOW, "新建");
        assertCreated("contents", "Item.item_id", "LS0002", "Rev.sb6_tzlb", "LJ", "Form.sb6_ifls", "Y");
    }

    @Test
    public void existingIdIsReportedAndWindowStaysOpen() throws Exception {
        run(SITE, "folder");
        confirm("临时设计图纸");
        // PT_0001 already exists, so creation fails, the window stays open and the folder stays
        // empty.
        fill("ID*", "PT_0001", "名称*", "临时设计图纸三", "图纸类别*", "零件图");
        click(CREATION_WINDOW, "新建");
        assertTrue(printed().contains("[提示] 创建临时图纸失败：零组件ID[PT_0001]为空或已存在，未创建SB6_LSDesign"));
        assertNotNull(window(CREATION_WINDOW));
        assertNull(created("contents"));
    }
}
