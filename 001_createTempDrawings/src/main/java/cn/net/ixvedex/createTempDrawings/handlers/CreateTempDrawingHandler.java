/*
 * Command handler that reads the current selection in the Teamcenter rich client and opens
 * CreateTempDrawingDialog for it. It accepts only a folder, or an item revision whose object_type
 * is exactly one of two revision types; any other selection gets a prompt instead.
 */
package cn.net.ixvedex.createTempDrawings.handlers;

import cn.net.ixvedex.createTempDrawings.dialogs.CreateTempDrawingDialog;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class CreateTempDrawingHandler extends AbstractHandler {
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		System.out.println("创建临时图纸Handler···");
		// Stays zero unless one of the accepted cases below matches; any nonzero value opens the
		// dialog.
		int flag = 0;
		
		AbstractAIFApplication currentApplication = AIFUtility.getCurrentApplication();
		
		// Null here means nothing is selected, so the user is told and the command ends before any
		// type check.
		InterfaceAIFComponent selectComponent = currentApplication.getTargetContext().getComponent();
		
		if(selectComponent == null) {
			MessageBox.post("请选中对象再操作！", "提示", 2);
			return null;
		}
		
		System.out.println("当前选中对象类型为：" + selectComponent.getType());
		
		try {
			if (selectComponent instanceof TCComponentItemRevision) {
				TCComponentItemRevision componentItemRevision = (TCComponentItemRevision) selectComponent;
				String selectCompType = componentItemRevision.getStringProperty("object_type");
				// Both comparisons are exact and case-sensitive; other revision types leave flag
				// at zero.
				if(selectCompType.equals("SB6_SZLXDRevision")) {
					flag++;
				}
				else if (selectCompType.equals("SB6_JSWTLSCLTZDRevision")) {
					flag++;
				}
			}
			else if (selectComponent instanceof TCComponentFolder) {
				flag++;
			}
			
			if (flag != 0) {
				// The new dialog's reference is not kept after construction.
				new CreateTempDrawingDialog(currentApplication, selectComponent);
			}
			else {
				MessageBox.post("请选择文件夹或试制联系单版本或临时问题处理通知单版本后执行创建临时图纸功能！", "提示", 2);
			}
		} catch (Exception ex) {
			// Failures, such as from reading object_type, are only printed to the console, with no
			// message shown to the user.
			System.out.println("选中对象异常："); 
			ex.printStackTrace();
		}
		
		// Null is returned on every path.
		return null;
	}
}
