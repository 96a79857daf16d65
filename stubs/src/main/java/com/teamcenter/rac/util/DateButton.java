/*
 * Teamcenter 胖客户端的替身（stand-in）：日期按钮，按格式显示日期（未选时为空）；点击后按该格式输入日期
 */
package com.teamcenter.rac.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class DateButton extends JButton implements ActionListener {
    private final SimpleDateFormat format;
    private Date date;

    public DateButton(Date date, String pattern, boolean option1, boolean option2, boolean option3) {
        this.format = new SimpleDateFormat(pattern);
        setDate(date);
        addActionListener(this);
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
        setText(date == null ? " " : format.format(date));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Asks for the date as typed text in an input dialog, unlike Teamcenter, whose DateButton
        // opens a calendar picker.
        String text = JOptionPane.showInputDialog(this, "请输入日期（" + format.toPattern() + "）", getText());
        if (text != null) {
            try {
                setDate(format.parse(text));
            } catch (ParseException ex) {
                MessageBox.post("日期[" + text + "]格式不正确！", "提示", 2);
            }
        }
    }
}
