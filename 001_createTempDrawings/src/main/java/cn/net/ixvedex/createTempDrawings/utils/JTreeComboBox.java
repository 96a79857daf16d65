/*
 * Flattens a tree of DefaultMutableTreeNode into a combo box in preorder, leaving out the root, so
 * each parent is listed just before its descendants. A custom renderer indents each entry by its
 * depth in the tree. Nothing is selected at first, and the selected item is the node object
 * itself.
 */
package cn.net.ixvedex.createTempDrawings.utils;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 树形下拉框：下拉列表按层级显示根节点下的所有节点（不显示根节点，子节点缩进显示在父节点之下），
 * 选中任意节点后getSelectedItem()返回该节点；初始不选中
 */
public class JTreeComboBox extends JComboBox<DefaultMutableTreeNode> {

    public JTreeComboBox(DefaultMutableTreeNode root) {
        Enumeration<?> nodes = root.preorderEnumeration();
        // 跳过根节点
        nodes.nextElement();
        while (nodes.hasMoreElements()) {
            addItem((DefaultMutableTreeNode) nodes.nextElement());
        }
        // Adding the first item to an empty combo box selects it automatically, so the selection
        // is cleared here.
        setSelectedIndex(-1);
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // Index -1 is the closed box showing the current choice, which keeps the default
                // border with no indent.
                if (index >= 0) {
                    // 下拉列表中按节点层级缩进
                    setBorder(BorderFactory.createEmptyBorder(1, 16 * ((DefaultMutableTreeNode) value).getLevel() - 14, 1, 1));
                }
                return this;
            }
        });
    }
}
