/*
 * Teamcenter 胖客户端的替身（stand-in）：启动器，做客户端执行菜单命令时的那部分工作。
 * 用法：Launcher 站点数据文件 [folder|零组件ID]
 * 读取站点数据，选中文件夹或该零组件的版本（不给则不选中），再从 plugin.xml 读取命令的 handler 并执行。
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.w3c.dom.Element;

public class Launcher {
    public static void main(String[] args) throws Exception {
        TCSession session = new TCSession(args[0]);
        TCComponent target = null;
        for (TCComponent component : session.getComponents()) {
            if (args.length > 1 && (args[1].equals("folder") ? component instanceof TCComponentFolder
                    : component instanceof TCComponentItemRevision && args[1].equals(component.getStringProperty("item_id")))) {
                target = component;
            }
        }
        AIFUtility.setCurrentApplication(new AbstractAIFApplication(session, target) {
        });
        Element handler = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(Launcher.class.getResourceAsStream("/plugin.xml")).getElementsByTagName("handler").item(0);
        AbstractHandler command = (AbstractHandler) Class.forName(handler.getAttribute("class")).newInstance();
        command.execute(new ExecutionEvent());
    }
}
