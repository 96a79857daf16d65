/*
 * Drives the temporary-drawing command the way a user would, through the launcher and its Swing
 * windows. run() rewrites a site data file by plain string replacement, writes the result to a
 * temporary file and passes it to Launcher.main, optionally with a selection. The helpers then
 * find a showing window by its title, walk its component tree, set fields, click buttons on the
 * event thread and read the created objects back through the current application's selected
 * object. Standard output is captured before each test and restored afterwards, when every frame
 * is also disposed, so printed() and window() only see what the current test produced.
 */
package cn.net.ixvedex.createTempDrawings;

import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.Launcher;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.DateButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * 测试基类：像用户一样经启动器执行“创建临时图纸”命令、操作窗口，并读取打印出的消息
 */
public abstract class CommandTestBase {
    /**
     * Collects everything written to System.out. JUnit makes a new test instance for each test
     * method, so each test starts with an empty buffer.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Holds the real System.out so that closeWindows can put it back; otherwise later tests and
     * the runner would keep writing into this instance's buffer.
     */
    private PrintStream console;

    @Before
    public void capturePrinted() throws Exception {
        console = System.out;
        // Autoflush makes each println reach the buffer at once. UTF-8 matches the decoding in
        // printed(), so the Chinese messages can be compared exactly.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
    }

    @After
    public void closeWindows() {
        System.setOut(console);
        // Disposes every frame, hidden ones included, so that a dialog left open by one test can
        // never be found by window() in the next.
        for (Frame frame : Frame.getFrames()) {
            frame.dispose();
        }
    }

    /** 用站点数据文件（按成对的 原文、新文 改写后）执行命令，selection 为 folder、零组件ID或null（不选中） */
    protected void run(String siteFile, String selection, String... replacements) throws Exception {
        // Replacements come in (old, new) pairs and each pair replaces every occurrence in turn.
        // For example "[pref X]", "[pref unused]" renames a section so that preference X looks
        // missing. An odd number of arguments fails on the missing partner.
        String site = new String(Files.readAllBytes(Paths.get(siteFile)), StandardCharsets.UTF_8);
        for (int i = 0; i < replacements.length; i += 2) {
            site = site.replace(replacements[i], replacements[i + 1]);
        }
        // The edited text goes to a fresh temporary file, so the shared site file is never changed
        // between tests.
        Path file = Files.createTempFile("site", ".txt");
        Files.write(file, site.getBytes(StandardCharsets.UTF_8));
        // With a null selection only the file path is passed, and the launcher then selects
        // nothing.
        Launcher.main(selection == null ? new String[] { file.toString() } : new String[] { file.toString(), selection });
    }

    /**
     * Decodes everything printed so far in this test; callers check it with contains() rather than
     * for equality.
     */
    protected String printed() {
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }

    /** 正在显示的、标题为title的窗口，没有时为null */
    protected static Frame window(String title) {
        // getFrames may also return hidden or disposed frames, hence the isShowing check; if
        // several showing frames share a title, the first one wins.
        for (Frame frame : Frame.getFrames()) {
            if (frame.isShowing() && frame.getTitle().equals(title)) {
                return frame;
            }
        }
        return null;
    }

    /**
     * Pre-order walk that lists each component before its descendants. field() depends on this
     * order, since it takes the entry right after a label to be that label's input.
     */
    private static List<Component> components(Container container) {
        List<Component> all = new ArrayList<>();
        for (Component component : container.getComponents()) {
            all.add(component);
            if (component instanceof Container) {
                all.addAll(components((Container) component));
            }
        }
        return all;
    }

    /** 窗口中文字为label的标签之后的控件 */
    protected static Component field(String windowTitle, String label) {
        // The label text must match exactly, tabs included, and the first matching label wins. The
        // control after it is whatever the window's layout added next. A window that is not
        // showing makes window() return null, and the walk then fails.
        List<Component> all = components(window(windowTitle));
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof JLabel && ((JLabel) all.get(i)).getText().equals(label)) {
                return all.get(i + 1);
            }
        }
        throw new AssertionError("窗口[" + windowTitle + "]中没有标签：" + label);
    }

    /** 下拉框中各项的显示文字 */
    protected static List<String> items(Component comboBox) {
        List<String> items = new ArrayList<>();
        // Uses each item's toString. For tree-node items this is the node's user object text, so
        // multi-level LOV entries are matched by their displayed name.
        for (int i = 0; i < ((JComboBox<?>) comboBox).getItemCount(); i++) {
            items.add(((JComboBox<?>) comboBox).getItemAt(i).toString());
        }
        return items;
    }

    /** 在窗口中点击文字为text的按钮 */
    protected static void click(String windowTitle, String text) throws Exception {
        // Clicks the first button with that exact text. invokeAndWait runs doClick on the event
        // thread and returns only after the action listeners have finished, so their effects are
        // visible to the next assertion.
        for (final Component component : components(window(windowTitle))) {
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
                SwingUtilities.invokeAndWait(((AbstractButton) component)::doClick);
                return;
            }
        }
        throw new AssertionError("窗口[" + windowTitle + "]中没有按钮：" + text);
    }

    /** 选择图纸类型后点击“确认” */
    protected static void confirm(String drawingType) throws Exception {
        ((JComboBox<?>) field("请选择图纸类型", "图纸对象类型\t\t")).setSelectedItem(drawingType);
        // setSelectedItem on a non-editable combo box ignores a value that is not among its items,
        // so a mistyped type name leaves the previous selection in place when confirming.
        click("请选择图纸类型", "确认");
    }

    /** 按成对的 标签、值 填写创建窗口：文本框填文字，下拉框选显示文字为该值的一项，日期按钮选 yyyy-MM-dd 格式的日期 */
    protected static void fill(String... labelsAndValues) throws Exception {
        // The type of control found after each label decides how its value is set, so callers give
        // only label texts and plain strings.
        for (int i = 0; i < labelsAndValues.length; i += 2) {
            Component field = field("临时图纸创建界面", labelsAndValues[i]);
            String value = labelsAndValues[i + 1];
            // Text fields take the value as it is. A date button gets midnight of the parsed day
            // in the default time zone, which is why dates are later expected as "2026-03-05
            // 00:00".
            if (field instanceof JTextField) {
                ((JTextField) field).setText(value);
            } else if (field instanceof DateButton) {
                ((DateButton) field).setDate(new SimpleDateFormat("yyyy-MM-dd").parse(value));
            } else {
                // Any other control is treated as a combo box and its item is chosen by displayed
                // text. A value that is not listed gives indexOf -1, and setSelectedIndex(-1)
                // clears the selection, as when an optional LOV is left empty.
                JComboBox<?> comboBox = (JComboBox<?>) field;
                comboBox.setSelectedIndex(items(comboBox).indexOf(value));
            }
        }
    }

    /** 选中对象下relation关系中新建的零组件，没有时为null */
    protected static TCComponent created(String relation) throws Exception {
        // Reads the relation from the object selected in run(): "contents" for a folder, or a
        // relation name for a revision. It gives the first related object, or null when nothing
        // was added. This needs a run() that selected something.
        return ((TCComponent) AIFUtility.getCurrentApplication().getTargetContext().getComponent()).getRelatedComponent(relation);
    }

    /** 校验新建的临时图纸的属性，按成对的 位置.属性名、值 给出，位置为 Item、Rev 或 Form */
    protected static void assertCreated(String relation, String... namesAndValues) throws Exception {
        // The new item is the first object in the relation; its revision is the first in
        // revision_list, and the master form hangs off that revision.
        TCComponent item = created(relation);
        TCComponent revision = item.getRelatedComponent("revision_list");
        for (int i = 0; i < namesAndValues.length; i += 2) {
            // "Form.sb6_wcrq" splits into location "Form" and name "sb6_wcrq". Any location other
            // than Item or Rev is read from the master form.
            String[] locationAndName = namesAndValues[i].split("\\.");
            TCComponent owner = locationAndName[0].equals("Item") ? item
                    : locationAndName[0].equals("Rev") ? revision : revision.getRelatedComponent("IMAN_master_form_rev");
            // The key doubles as the assertion message, so a failure names the property. Values
            // are compared as text, so a date appears as "yyyy-MM-dd HH:mm" and an unset property
            // as an empty string.
            assertEquals(namesAndValues[i], namesAndValues[i + 1], owner.getStringProperty(locationAndName[1]));
        }
    }
}
