/*
 * Builds a two-step Swing flow that creates a new item and its first revision under the selected
 * folder or item revision. The constructor reads preference SB6_Create_LS_Design, whose entries
 * take the form "display=itemType=propertyPreference", and initUI offers the display names in a
 * combo box. Confirming disposes that window and calls buildDrawingObjTypeFrame, which reads the
 * chosen type's property preference and builds one input row per entry in propComponentMap. The
 * "新建" button runs checkRequiredProp, then createItem, which sends one createObjects call,
 * attaches the new item and fills the revision's master form. The form must be built before
 * createItem runs, because createItem reads the widgets, preferencePropList, lovPropertyList and
 * the static rMap that the build fills.
 */
package cn.net.ixvedex.createTempDrawings.dialogs;

import cn.net.ixvedex.createTempDrawings.pojo.LovProperty;
import cn.net.ixvedex.createTempDrawings.utils.JTreeComboBox;
import cn.net.ixvedex.createTempDrawings.utils.TCLOVUtil;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.DateButton;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Serves as the type-selection window and as the single ActionListener for its own OK button and
 * for the close and create buttons of the second frame; actionPerformed tells the three apart by
 * event source.
 */
public class CreateTempDrawingDialog extends JFrame implements ActionListener {

	private static final Logger logger = LogManager.getLogger(CreateTempDrawingDialog.class);
	private AbstractAIFApplication application;
	private TCSession tcSession;
	/**
	 * Selected object passed in by the caller; a folder or an item revision decides the relation
	 * used to attach the new item, and only a revision allows inherited values and a prefilled ID.
	 */
	private InterfaceAIFComponent selectComponent;
	private JLabel drawingObjTypeLabel;
	private JComboBox<String> drawingObjTypeComboBox;
	private JButton okButton;
	private JButton button1;
	private JButton button2;
	/**
	 * Raw SB6_Create_LS_Design entries; both the display name (field 0) and the property
	 * preference name (field 2) are looked up from here by the combo box selection.
	 */
	private List<String> drawingObjTypeInfos = new ArrayList<String>();
	/**
	 * Second window built by buildDrawingObjTypeFrame; the close and create handlers dispose it.
	 */
	private JFrame buildFrame;
	private String currentChoosePropPreferenceName;
	private JLabel idLabel;
	private JTextField idTextField;
	private JLabel revLabel;
	private JComboBox<String> revComboBox;
	private List<String> showPropsInfoList = new ArrayList<String>();
	private JButton closeButton;
	private JButton buildButton;
	private TCComponentItemType tccomponentitemtype;
	/**
	 * Produces zero-padded dates that getComponentValue then reshapes into the "yyyy-M-dd HH:mm"
	 * form the parsers expect.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Entries of the selected type's property preference, each "label=Location.realName=type",
	 * optionally followed by a fourth field "Location.realName" naming a value to inherit from the
	 * selection.
	 */
	private List<String> preferencePropList = new ArrayList<String>();
	/**
	 * Maps each row label to its input widget; required labels end with "*". The fixed keys "ID*"
	 * and "版本" are looked up by exact text in createItem. Being a HashMap, iteration order is
	 * unspecified.
	 */
	private Map<String, JComponent> propComponentMap = new HashMap<>();
	/**
	 * One entry per lov-typed row, holding its real property name and its top-level
	 * display-to-real map, searched first by getLovTrueValue.
	 */
	private List<LovProperty> lovPropertyList = new ArrayList<LovProperty>();
	/**
	 * Static map from LOV name to its display-to-real map, filled recursively by
	 * getLOVDisplay_value for every nested LOV and cleared at each frame build; being static, all
	 * dialog instances share it.
	 */
	private static Map<String, Map<String, String>> rMap = new HashMap<String, Map<String, String>>();

	public CreateTempDrawingDialog(AbstractAIFApplication application, InterfaceAIFComponent selectComponent) {
		logger.info("haihaihai");
		try {
			this.application = application;
			this.tcSession = (TCSession) this.application.getSession();
			this.selectComponent = selectComponent;
			System.out.println("开始加载创建临时图纸面板！");
			logger.info("开始加载创建临时图纸面板！");
			// 获取首选项配置信息，获取图纸对象类型下拉框内容
			List<String> preferenceList = getPreferenceInfos("SB6_Create_LS_Design");
			// With no entries, the message is shown and initUI is never called, so no window
			// appears.
			if (preferenceList.isEmpty() || preferenceList.size() <= 0) {
				MessageBox.post("获取首选项SB6_Create_LS_Design配置信息失败，请检查配置是否正确！", "提示", 2);
				return;
			}

			// Cleared before refilling so the list holds exactly the current preference entries.
			if (drawingObjTypeInfos != null && drawingObjTypeInfos.size() > 0) {
				drawingObjTypeInfos.clear();
			}
			drawingObjTypeInfos.addAll(preferenceList);

			initUI();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 根据首选项名称获取首选项列表
	 **/
	public List<String> getPreferenceInfos(String preferenceName) {
		// Copies the preference's string values in order; the result is empty, not null, when the
		// preference has no values.
		List<String> drawingObjPropInfosList = new ArrayList<String>();
		TCPreferenceService preferenceService = tcSession.getPreferenceService();
		String[] values = preferenceService.getStringValues(preferenceName);
		if (values != null && values.length > 0) {

			for (int i = 0; i < values.length; i++) {
				drawingObjPropInfosList.add(values[i]);
			}
		} else {
			System.out.println("获取首选项[" + preferenceName + "]配置信息失败，请检查配置是否正确！");
		}
		System.out.println("共获取到首选项[" + preferenceName + "]中的[" + (values == null ? 0 : values.length) + "]条配置信息");
		return drawingObjPropInfosList;
	}

	// 初始化图纸类型选择界面
	private void initUI() throws Exception {
		setTitle("请选择图纸类型");
		setSize(400, 500);
		setLayout(new BorderLayout());

		JPanel centerPanel = new JPanel(new GridBagLayout());
		JPanel buttomPanel = new JPanel(new FlowLayout());

		drawingObjTypeLabel = new JLabel("图纸对象类型\t\t");

		List<String> typList = getDrawingObjTypeShowName();

		// If no entry has exactly three "=" fields, returns before anything is added or shown.
		if (typList.isEmpty() || typList.size() <= 0) {
			System.out.println("获取图纸对象类型失败，请检查相关首选项是否配置正确！");
			return;
		}
		String[] drawingTypes = typList.toArray(new String[0]);
		drawingObjTypeComboBox = new JComboBox<String>(drawingTypes);

		// Fixes the width at 200 pixels while keeping the combo box's natural height.
		drawingObjTypeComboBox.setPreferredSize(
				new Dimension(200, drawingObjTypeComboBox.getPreferredSize().height));
		drawingObjTypeComboBox.setEditable(false);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 0, 12);
		centerPanel.add(drawingObjTypeLabel, gbc);
		gbc.gridx = 1;
		centerPanel.add(drawingObjTypeComboBox, gbc);

		// 底部按钮面板
		okButton = new JButton("确认");
		buttomPanel.add(okButton);
		add(centerPanel, BorderLayout.CENTER);
		add(buttomPanel, BorderLayout.SOUTH);

		// 给按钮添加监听器
		okButton.addActionListener(this);

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// 设置窗口大小
		setResizable(true);
		// pack() sizes the window from the preferred size, so the 800x600 set here wins over the
		// earlier setSize(400, 500).
		setPreferredSize(new Dimension(800, 600));
		pack(); // 调用 pack() 方法，根据内容自动调整窗口大小
		UIUtilities.centerToScreen(this);
		this.setVisible(true);
		revalidate();
		repaint();

	}

	// 根据 sourceName 获取属性值
	public String getSourceValue(String[] split) throws TCException {

		String value = null;
		if (split.length == 4) {
			String propSource = split[3];
			String[] sourceArr = propSource.split("\\.");
			if (sourceArr.length > 0) {
				String sourceLocation = sourceArr[0];
				String sourceTrueName = sourceArr[1];
				if (selectComponent instanceof TCComponentItemRevision) {
					TCComponentItemRevision itemRevision = (TCComponentItemRevision) selectComponent;
					TCComponentItem item = itemRevision.getItem();
					if (sourceLocation.equals("Item")) {
						value = item.getStringProperty(sourceTrueName);
					} else if (sourceLocation.equals("Rev")) {
						value = itemRevision.getStringProperty(sourceTrueName);
					} else if (sourceLocation.equals("Form")) {
						TCComponentForm form = (TCComponentForm) itemRevision.getRelatedComponent("IMAN_master_form_rev");
						if (form != null) {
							value = form.getStringProperty(sourceTrueName);
						}
					}
				} else {
					System.out.println("选中对象是文件夹，无法获取继承值。");
				}
			}
		}
		return value;
	}

	/**
	 * 创建对象
	 * 
	 * @throws Exception
	 **/
	public void createItem() throws Exception {

		// Triples of [realName, value, type] for Form-located properties, deferred because the
		// master form exists only after creation.
		List<String[]> formList = new ArrayList<String[]>();

		DataManagement.CreateIn itemDef = new DataManagement.CreateIn();
		DataManagement.CreateInput itemRevisionDef = new DataManagement.CreateInput();
		if (drawingObjTypeInfos != null && drawingObjTypeInfos.size() > 0) {
			String itemType = null;
			String item_id = null;
			String item_revision_id = null;
			String chooseType = (String) drawingObjTypeComboBox.getSelectedItem();
			// Maps the chosen display name to the item type in field 1; with no match itemType
			// stays null.
			for (String drawingObjTypeInfo : drawingObjTypeInfos) {
				String[] types = drawingObjTypeInfo.split("=");
				if (chooseType.equals(types[0])) {
					itemType = types[1];
					break;
				}
			}
			System.out.println("新建图纸对象类型为：" + itemType);
			// 获取 ID 和 版本 属性值。
			for (Map.Entry<String, JComponent> entry : propComponentMap.entrySet()) {
				String key = entry.getKey();
				if (key.equals("ID*")) {
					item_id = getComponentValue(entry.getValue());
					continue;
				}
				if (key.equals("版本")) {
					item_revision_id = getComponentValue(entry.getValue());
				}
			}

			itemDef.data.boName = itemType;
			itemDef.data.stringProps.put("item_id", item_id);
			// The revision business object name is the item type plus "Revision"; for example "X"
			// becomes "XRevision".
			itemRevisionDef.boName = itemType + "Revision";
			if (item_revision_id != null) {
				itemRevisionDef.stringProps.put("item_revision_id", item_revision_id);
				// 根据配置属性，键值对传参数
				for (Map.Entry<String, JComponent> entry : propComponentMap.entrySet()) {
					String key = entry.getKey();
					String value = getComponentValue(entry.getValue());
					int tag = 0;
					for (String prop : preferencePropList) {

						String[] split = prop.split("=");
						if (split != null && split.length > 0) {
							String propName = split[0];
							String[] locationParts = split[1].split("\\.");
							String location = null;
							String trueName = null;
							if (locationParts.length > 0) {
								location = locationParts[0];
								trueName = locationParts[1];
							} else {
								System.out.println(
										"首选项中配置的属性信息【" + split[1] + "】异常！（不存在.符号）请检查配置");
							}
							// Either "string", "date" or "lov:LOVNAME"; the lov branches below
							// compare only the part before ":".
							String typeString = split[2];

							// 匹配键值，并组凑对象
							String configName = removeAsterisk(propName);
							String showName = removeAsterisk(key);

							if (configName.equals(showName)) {
								tag++;
								System.out.println("开始赋值属性：" + propName + "，对应的属性值：" + value);
								// 检查是否需要获得除当前属性以外的属性值
								String sourceValue = getSourceValue(split);
								if (sourceValue != null) {
									System.out.println("需要获取继承值：" + sourceValue);
									value = sourceValue;
								}
								System.out.println(propName + "=>" + value);
								if (location.equals("Item")) {

									if (typeString.equals("string")) {

										itemDef.data.stringProps.put(trueName, value);

									} else if (typeString.equals("date") && value != null) {

										SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd HH:mm");
										Date date = sdf.parse(value);
										Calendar calendar = Calendar.getInstance();
										calendar.setTime(date);
										itemDef.data.dateProps.put(trueName, calendar);

									} else if (typeString.split(":")[0].equals("lov")) {

										String trueValue = getLovTrueValue(trueName, value, lovPropertyList);
										itemDef.data.stringProps.put(trueName, trueValue);

									}

								} else if (location.equals("Rev")) {

									if (typeString.equals("string")) {

										itemRevisionDef.stringProps.put(trueName, value);

									} else if (typeString.equals("date") && value != null) {
										SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd HH:mm");
										Date date = sdf.parse(value);
										Calendar calendar = Calendar.getInstance();
										calendar.setTime(date);
										itemRevisionDef.dateProps.put(trueName, calendar);

									} else if (typeString.split(":")[0].equals("lov")) {

										String trueValue = getLovTrueValue(trueName, value, lovPropertyList);
										itemRevisionDef.stringProps.put(trueName, trueValue);

									}

								} else if (location.equals("Form")) {
									String[] formPropInfos = new String[3];
									formPropInfos[0] = trueName;
									formPropInfos[1] = value;
									formPropInfos[2] = typeString;
									formList.add(formPropInfos);
								} else {
									System.out.println("首选项中配置了意料之外的属性位置。");
								}
							}

						} else {
							System.out.println("首选项中配置的属性信息【" + prop + "】异常！(不存在=符号)请检查配置");
						}

					}
					if (tag == 0) {
						System.out.println("属性条目[" + key + "]未在首选项配置中找到对应的配置");
					}

				}

				System.out.println("0");

				// Nesting the revision input under the "revision" key lets one createObjects call
				// create both the item and its revision.
				itemDef.data.compoundCreateInput.put("revision",
						new DataManagement.CreateInput[] { itemRevisionDef });
				DataManagementService dmService = DataManagementService.getService(tcSession);
				DataManagement.CreateResponse createObjResponse = dmService
						.createObjects(new DataManagement.CreateIn[] { itemDef });
				// Any partial error aborts with the first message of the first error;
				// actionPerformed catches it and shows it, leaving the form open.
				if (createObjResponse.serviceData.sizeOfPartialErrors() == 0) {
					// The output objects are handled by type: the item is attached to the
					// selection and the revision gets its master-form values.
					for (DataManagement.CreateOut out : createObjResponse.output) {
						for (TCComponent obj : out.objects) {

							if (obj instanceof TCComponentItem) {
								TCComponentItem item = (TCComponentItem) obj;

								// 把内容挂载上
								item.lock();
								try {
									System.out.println("开始挂载新建临时图纸到选中对象下");
									// A folder receives the item under "contents"; a selected
									// revision under "SB6_LSSJRelation".
									if (selectComponent instanceof TCComponentFolder) {
										System.out.println("挂载对象到文件夹下");
										TCComponentFolder folder = (TCComponentFolder) selectComponent;
										folder.add("contents", item);
									} else if (selectComponent instanceof TCComponentItemRevision) {

										TCComponentItemRevision revision = (TCComponentItemRevision) selectComponent;
										revision.add("SB6_LSSJRelation", item);
									}
								} catch (Exception e) {
									System.out.println("item处理异常：");
									e.printStackTrace();
								} finally {
									item.save();
									item.unlock();
								}
							} else if (obj instanceof TCComponentItemRevision) {
								TCComponentItemRevision itemRev = (TCComponentItemRevision) obj;
								// Adds a fixed lov-typed entry for sb6_ifls, so its display value
								// is resolved through getLovTrueValue like the configured form
								// rows.
								String[] formPropInfos = { "sb6_ifls", "是", "lov" };
								// 处理表单属性
								formList.add(formPropInfos);
								if (!setFormProperty(itemRev, formList)) {
									System.out.println("表单属性设置失败！");
								}
							}

						}
					}
				} else {
					throw new TCException(createObjResponse.serviceData.getPartialError(0).getMessages()[0]);
				}
			} else {
				System.out.println("获取版本id失败，对象创建失败！");
			}
		} else {
			System.out.println("类型获取异常，临时图纸创建失败！");
			return;
		}
	}

	/**
	 * 根据lov显示值获取对应的真实值
	 **/

	private String getLovTrueValue(String trueName, String lovShowName, List<LovProperty> lovProperties) {
		String trueValue = null;
		for (LovProperty lovProperty : lovProperties) {

			if (trueName.equals(lovProperty.getPropTrueName())) {
				Map<String, String> lovMap = lovProperty.getLovMap();
				trueValue = lovMap.get(lovShowName);
				break;
			}
		}
		if (trueValue == null) {
			if (rMap != null && rMap.size() > 0) {
				for (Map.Entry<String, Map<String, String>> entry : rMap.entrySet()) {
					Map<String, String> childLovMaps = entry.getValue();
					if (childLovMaps != null && childLovMaps.size() > 0) {

						for (Map.Entry<String, String> childEntry : childLovMaps.entrySet()) {
							String showValueString = childEntry.getKey();
							String realValueString = childEntry.getValue();
							if (showValueString.equals(lovShowName)) {
								trueValue = realValueString;
							}

						}
					}

				}
			}
		}

		if (trueValue == null) {
			System.out.println("未获取到lov-[" + lovShowName + "]的真实值");
		}

		return trueValue;
	}

	/**
	 * 设置版本表单属性
	 **/

	private boolean setFormProperty(TCComponent component, List<String[]> formList) {

		TCComponentForm form = null;
		try {
			form = (TCComponentForm) component.getRelatedComponent("IMAN_master_form_rev");

			form.lock();
			try {

				if (formList.size() > 0) {
					System.out.println("开始处理表单数据");
					for (String[] forms : formList) {
						String finalPropValue = null;
						// Entries that are not triples are skipped silently.
						if (forms.length == 3) {
							String tNameString = forms[0];
							String tValueString = forms[1];
							String tTypeString = forms[2];
							// Any type containing "lov" is translated from display to real value;
							// other types pass the value through unchanged.
							if (tTypeString.contains("lov")) {
								finalPropValue = getLovTrueValue(tNameString, tValueString, lovPropertyList);
							} else {
								finalPropValue = tValueString;
							}
							System.out.println("设置表单属性[" + tNameString + "]=" + finalPropValue);
							setTCPropertyValue(form, tNameString, finalPropValue);
						}
					}
					System.out.println("表单属性赋值完成！");
					return true;
				} else {
					System.out.println("没有需要赋值的表单属性！");
				}
			} catch (Exception e) {
				System.out.println("表单处理异常：");
				e.printStackTrace();
				return false;
			} finally {
				form.save();
				form.unlock();
			}
			return true;
		} catch (TCException e) {

			e.printStackTrace();
		}

		return false;
	}

	// 设置对象属性
	public static void setTCPropertyValue(TCComponent item, String propertyName, Object value) {
		try {

			String type = item.getType();
			// 获取属性
			TCProperty tcProperty = item.getTCProperty(propertyName);

			String uid = item.getUid();

			// 检查属性是否存在
			if (tcProperty == null) {
				System.out.println("对象：" + uid + "，类型：" + type + "中不存在属性：【" + propertyName);
				return;
			}

			// 根据属性类型编号设置属性值，其余类型不处理
			int propertyType = tcProperty.getPropertyType();
			switch (propertyType) {
			case 2:
				if (value instanceof Date) {
					tcProperty.setDateValue((Date) value);
				} else {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd HH:mm");
					tcProperty.setDateValue(sdf.parse(value.toString()));
				}
				break;
			case 3:
				if (value instanceof Double) {
					tcProperty.setDoubleValue((Double) value);
				} else {
					tcProperty.setDoubleValue(Double.parseDouble(value.toString()));
				}
				break;
			case 5:
				if (value instanceof Integer) {
					tcProperty.setDoubleValue((Integer) value);
				} else {
					tcProperty.setDoubleValue(Integer.parseInt(value.toString()));
				}
				break;
			case 8:
				tcProperty.setStringValue(value.toString());
				break;
			case 15:
				tcProperty.setStringValueArray((String[]) value);
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据配置信息，获取图纸对象名称
	 **/
	private List<String> getDrawingObjTypeShowName() {
		List<String> drawingObjTypeList = new ArrayList<>();
		if (drawingObjTypeInfos != null && drawingObjTypeInfos.size() > 0) {
			for (int i = 0; i < drawingObjTypeInfos.size(); i++) {
				String drawingObjTypeInfo = drawingObjTypeInfos.get(i);
				String[] drawingObjTypeInfoArray = drawingObjTypeInfo.split("=");
				if (drawingObjTypeInfoArray.length == 3) {
					String typeName = drawingObjTypeInfoArray[0];
					drawingObjTypeList.add(typeName);
				} else {
					System.out.println("配置信息：[" + drawingObjTypeInfo + "]格式不正确，请检查相关首选项是否配置正确！");
				}
			}
		}
		return drawingObjTypeList;
	}

	/**
	 * 根据配置信息，获取属性配置首选项名称
	 **/
	private String getSelectTypePreferenceName() {
		String returnValue = null;
		String selectedType = (String) drawingObjTypeComboBox.getSelectedItem();
		if (drawingObjTypeInfos != null && drawingObjTypeInfos.size() > 0) {
			for (int i = 0; i < drawingObjTypeInfos.size(); i++) {
				String drawingObjTypeInfo = drawingObjTypeInfos.get(i);
				String[] drawingObjTypeInfoArray = drawingObjTypeInfo.split("=");
				if (drawingObjTypeInfoArray.length == 3) {
					String typeName = drawingObjTypeInfoArray[0];
					if (selectedType != null && typeName != null) {
						if (selectedType.equals(typeName)) {
							returnValue = drawingObjTypeInfoArray[2];
							break;
						}
					}
				} else {
					System.out.println("配置信息：[" + drawingObjTypeInfo + "]格式不正确，请检查相关首选项是否配置正确！");
				}
			}
		}
		return returnValue;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		try {
			if (source.equals(okButton)) {
				String chooseType = (String) drawingObjTypeComboBox.getSelectedItem();
				System.out.println("当前选中图纸对象类型=" + chooseType);

				this.dispose();
				try {
					buildDrawingObjTypeFrame();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			} else if (source.equals(closeButton)) {
				System.out.println("触发‘关闭’按钮");
				buildFrame.dispose();
				return;
			} else if (source.equals(buildButton)) {
				System.out.println("触发‘新建’按钮");
				if (checkRequiredProp()) {
					System.out.println("校验已通过！");

					try {
						createItem();
					} catch (Exception ex) {
						ex.printStackTrace();
						MessageBox.post("创建临时图纸失败：" + ex.getMessage(), "提示", 2);
						return;
					}
					System.out.println("创建临时图纸完成！");
					buildFrame.dispose();
				} else {
					System.out.println("校验未通过！");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 检查必填项是否为空
	 **/
	private boolean checkRequiredProp() {

		if (propComponentMap.size() > 0) {
			for (Map.Entry<String, JComponent> entry : propComponentMap.entrySet()) {
				String key = entry.getKey();
				Object value = getComponentValue(entry.getValue());

				if (key.contains("*")) {
					if (value == null || value.equals("")) {
						MessageBox.post("必填项属性【" + key + "】不可为空！", "提示", 2);
						return false;
					}
				}
				System.out.println(">>>" + key + ": " + value);
			}
		}
		return true;
	}

	/**
	 * 根据不同的组件获取属性值
	 **/
	public String getComponentValue(JComponent component) {
		System.out.println("开始根据不同类型的组件取值");
		if (component instanceof JTextField) {
			System.out.println("JTextField");
			return ((JTextField) component).getText();
		} else if (component instanceof JComboBox) {
			String returnValue = null;
			// The tree combo is checked inside the JComboBox branch, so it is read here only when
			// it is also a JComboBox.
			if (component instanceof JTreeComboBox) {
				System.out.println("JTreeComboBox");
				JTreeComboBox treeComboBox = (JTreeComboBox) component;
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treeComboBox.getSelectedItem();
				if (selectedNode != null) {
					Object userObject = selectedNode.getUserObject();
					returnValue = userObject.toString();
				} else {
					System.out.println("选中节点selectedNode = null");
				}
			} else {
				System.out.println("JComboBox");
				JComboBox<String> comboBox = (JComboBox) component;
				returnValue = (String) comboBox.getSelectedItem();
			}
			return returnValue;
		} else if (component instanceof DateButton) {
			System.out.println("DateButton");
			DateButton dateButton = (DateButton) component;
			// 月份为1位数时去掉前导0，以匹配 yyyy-M-dd HH:mm 格式
			Date date = dateButton.getDate();
			if (date == null) {
				return null;
			}
			// The regex drops the zero only from a two-digit month that starts with 0, so month
			// "03" becomes "3" and "11" stays; the day keeps its leading zero.
			String dateInput = dateFormat.format(date).replaceAll("(\\d{4})-0(\\d)-", "$1-$2-") + " 00:00";
			System.out.println("dateInput=" + dateInput);
			return dateInput;
		} else {
			System.out.println("意料之外的组件！");
			return null;
		}
	}

	// 显示选中对象属性，到创建界面
	public JFrame buildDrawingObjTypeFrame() throws TCException {
		System.out.println("创建新图纸界面！");
		propComponentMap.clear();
		lovPropertyList.clear();
		preferencePropList.clear();
		rMap.clear();
		JFrame frame = new JFrame();
		frame.setTitle("临时图纸创建界面");

		setSize(400, 500);
		setLayout(new BorderLayout());

		JPanel centerPanel = new JPanel(new GridBagLayout());
		JPanel buttomPanel = new JPanel(new FlowLayout());

		idLabel = new JLabel("ID*");
		// Prefilled from the selected revision's item_id, or empty for a folder; null when the
		// selection is neither or the id is empty.
		String idValue = getIdValue(selectComponent);
		if (idValue != null) {
			idTextField = new JTextField(idValue);
		}

		revLabel = new JLabel("版本");
		// The revision combo offers the single value "DX01".
		String[] revs = { "DX01" };
		revComboBox = new JComboBox<String>(revs);
		GridBagConstraints gbcIdLabel = new GridBagConstraints();
		gbcIdLabel.gridx = 0;
		gbcIdLabel.gridy = 0;
		gbcIdLabel.anchor = GridBagConstraints.WEST;
		gbcIdLabel.insets = new Insets(5, 5, 5, 5);
		centerPanel.add(idLabel, gbcIdLabel);
		GridBagConstraints gbcIdField = new GridBagConstraints();
		gbcIdField.gridx = 1;
		gbcIdField.gridy = 0;
		gbcIdField.anchor = GridBagConstraints.WEST;
		Dimension textFieldSize = new Dimension(200, idTextField.getPreferredSize().height);
		idTextField.setPreferredSize(textFieldSize);
		centerPanel.add(idTextField, gbcIdField);

		// The trailing "*" marks ID as required for checkRequiredProp, and createItem finds it by
		// this exact key.
		propComponentMap.put("ID*", idTextField);

		GridBagConstraints gbcRevLabel = new GridBagConstraints();
		gbcRevLabel.gridx = 0;
		gbcRevLabel.gridy = 1;
		gbcRevLabel.anchor = GridBagConstraints.WEST;
		gbcRevLabel.insets = new Insets(5, 5, 5, 5);
		centerPanel.add(revLabel, gbcRevLabel);
		GridBagConstraints gbcRevCombo = new GridBagConstraints();
		gbcRevCombo.gridx = 1;
		gbcRevCombo.gridy = 1;
		gbcRevCombo.anchor = GridBagConstraints.WEST;
		Dimension comboBoxSize = new Dimension(200, revComboBox.getPreferredSize().height);
		revComboBox.setPreferredSize(comboBoxSize);
		centerPanel.add(revComboBox, gbcRevCombo);

		propComponentMap.put("版本", revComboBox);

		String preferenceName = getSelectTypePreferenceName();
		// Property rows start at grid row 2 because rows 0 and 1 hold ID and revision.
		int propIndex = 2;
		if (preferenceName != null) {

			List<String> preferenceInfoList = getPreferenceInfos(preferenceName);
			if (preferenceInfoList == null || preferenceInfoList.size() <= 0) {
				MessageBox.post("获取首选项" + preferenceName + "配置信息失败，请检查配置是否正确！", "提示", 2);
				return null;
			} else {
				System.out.println("获取首选项[" + preferenceName + "]中的属性配置成功！");
			}
			// Kept for createItem, which matches widgets back to these entries by label.
			preferencePropList = preferenceInfoList;

			System.out.println("配置的属性数量 = " + preferencePropList.size());
			for (String propInfo : preferencePropList) {
				System.out.println("开始处理首选项配置的属性信息：" + propInfo);
				String[] propConfigInfoArray = propInfo.split("=");
				String validPropName = null;
				// Entries with fewer than three fields are logged and skipped without using a grid
				// row.
				if (propConfigInfoArray.length >= 3) {
					String name = propConfigInfoArray[0];
					System.out.println("开始获取首选项配置属性[" + name + "]的信息");
					String[] locationAndTruePropName = propConfigInfoArray[1].split("\\.");
					String trueName = locationAndTruePropName[1];
					String type = propConfigInfoArray[2];

					// Moves every asterisk to the end, so "*Name" and "Na*me" both become label
					// and key "Name*"; labels without "*" are used as they are.
					if (name != null && name.contains("*")) {
						validPropName = removeAsterisk(name);
						name = validPropName + "*";
					}
					validPropName = name;
					JLabel propLabel = new JLabel(name);
					GridBagConstraints gbcPropLabel = new GridBagConstraints();
					gbcPropLabel.gridx = 0;
					gbcPropLabel.gridy = propIndex;
					gbcPropLabel.anchor = GridBagConstraints.WEST;
					gbcPropLabel.insets = new Insets(5, 5, 5, 5);
					centerPanel.add(propLabel, gbcPropLabel);
					if (type != null) {
						String[] typeParts = type.split(":");
						String lovName = null;
						String typeValue = typeParts[0];
						if (typeParts.length == 2) {
							lovName = typeParts[1];
						}
						if (typeValue.equals("string")) {
							JTextField propTextField = new JTextField();
							GridBagConstraints gbcPropCombo = new GridBagConstraints();
							gbcPropCombo.gridx = 1;
							gbcPropCombo.gridy = propIndex;
							gbcPropCombo.anchor = GridBagConstraints.WEST;
							Dimension propValueSize = new Dimension(200, propTextField.getPreferredSize().height);
							propTextField.setPreferredSize(propValueSize);
							centerPanel.add(propTextField, gbcPropCombo);

							propComponentMap.put(validPropName, propTextField);

						} else if (typeValue.equals("date")) {
							DateButton dateButton = new DateButton(null, "yyyy-MM-dd", false, false, false);
							GridBagConstraints gbcPropCombo = new GridBagConstraints();
							gbcPropCombo.gridx = 1;
							gbcPropCombo.gridy = propIndex;
							gbcPropCombo.anchor = GridBagConstraints.WEST;
							Dimension propValueSize = new Dimension(200, dateButton.getPreferredSize().height);
							dateButton.setPreferredSize(propValueSize);
							centerPanel.add(dateButton, gbcPropCombo);
							propComponentMap.put(validPropName, dateButton);

						} else if (typeValue.equals("lov")) {
							if (lovName != null) {

								// Loading the LOV also fills rMap with all nested LOVs, which
								// generateLovTreeNode needs to build child levels.
								Map<String, String> lovMap = getLOVDisplay_value(tcSession, lovName);
								LovProperty lovProperty = new LovProperty();
								lovProperty.setPropName(name);
								lovProperty.setPropTrueName(trueName);
								lovProperty.setLov(true);
								lovProperty.setLovMap(lovMap);
								lovPropertyList.add(lovProperty);
								DefaultMutableTreeNode root = generateLovTreeNode(lovMap, rMap);
								JTreeComboBox propComboBox = null;
								if (root != null) {
									propComboBox = new JTreeComboBox(root);
								} else {
									System.out.println("绘制多层lov失败！");
									return null;
								}
								GridBagConstraints gbcPropCombo = new GridBagConstraints();
								gbcPropCombo.gridx = 1;
								gbcPropCombo.gridy = propIndex;
								gbcPropCombo.anchor = GridBagConstraints.WEST;
								Dimension propValueSize = new Dimension(200, propComboBox.getPreferredSize().height);
								propComboBox.setPreferredSize(propValueSize);
								centerPanel.add(propComboBox, gbcPropCombo);
								propComponentMap.put(validPropName, propComboBox);
							} else {
								System.out.println("未获取到属性[" + name + "]配置的lov名称，请检查配置!");
								return null;
							}
						}
					} else {
						System.out.println("首选项中配置的属性[" + name + "]信息中，未正确配置属性类型！");
					}
					// The row index advances even when the type matched no branch, leaving the row
					// with a label but no widget.
					propIndex++;
				} else {
					System.out.println("首选项[" + preferenceName + "]配置格式不正确，请检查！");
				}
			}
		} else {
			System.out.println("未找到选中类型对应的首选项，请检查首选项SB6_Create_LS_Design配置是否正确！");
		}

		// 底部按钮面板
		closeButton = new JButton("关闭");
		buttomPanel.add(closeButton);

		buildButton = new JButton("新建");
		buttomPanel.add(buildButton);

		closeButton.addActionListener(this);
		buildButton.addActionListener(this);

		frame.add(centerPanel, BorderLayout.CENTER);
		frame.add(buttomPanel, BorderLayout.SOUTH);

		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// 设置窗口大小
		frame.setResizable(true);
		frame.setPreferredSize(new Dimension(800, 600));
		frame.pack(); // 调用 pack() 方法，根据内容自动调整窗口大小
		UIUtilities.centerToScreen(this);
		frame.setVisible(true);
		revalidate();
		repaint();
		// Stored so the close and create handlers can dispose this frame.
		buildFrame = frame;

		return frame;
	}

	/**
	 * 创建多级lov树形结构
	 **/
	private DefaultMutableTreeNode generateLovTreeNode(Map<String, String> lovMap, Map<String, Map<String, String>> lovMaps) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(" ");

		for (Map.Entry<String, String> entry : lovMap.entrySet()) {

			DefaultMutableTreeNode subTree = createLovSubTree(entry.getKey(), entry.getValue(), lovMaps);
			root.add(subTree);
		}
		return root;
	}

	/**
	 * Labels the node with the display value and, when rMap holds an LOV named by this real value,
	 * recurses into its entries as children.
	 */
	private DefaultMutableTreeNode createLovSubTree(String displayValue, String realValue, Map<String, Map<String, String>> lovMaps) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(displayValue);

		Map<String, String> childLovMap = lovMaps.get(realValue);
		if (childLovMap != null && !childLovMap.isEmpty()) {
			for (Map.Entry<String, String> childEntry : childLovMap.entrySet()) {
				DefaultMutableTreeNode childNode = createLovSubTree(childEntry.getKey(), childEntry.getValue(), lovMaps);
				node.add(childNode);
			}
		}
		return node;
	}

	/**
	 * Takes item_id from a selected revision and strips every underscore, so "AB_12" becomes
	 * "AB12".
	 */
	private String getIdValue(InterfaceAIFComponent selectComponent) throws TCException {
		if (selectComponent instanceof TCComponentItemRevision) {
			System.out.println("当前选中对象是版本对象，开始获取创建界面的ID属性值");
			TCComponentItemRevision itemRevision = (TCComponentItemRevision) selectComponent;
			String idValue = itemRevision.getStringProperty("item_id");
			if (idValue != null && !idValue.equals("")) {
				return idValue.replace("_", "");
			}
		} else if (selectComponent instanceof TCComponentFolder) {
			System.out.println("当前选中对象是文件夹对象，创建界面的ID属性值置空");
			return "";
		}

		return null;
	}

	/**
	 * Strips every "*", so "*Name*" becomes "Name"; null or empty input gives "".
	 */
	public String removeAsterisk(String str) {

		if (str == null || str.isEmpty()) {
			return "";
		}

		return str.replaceAll("\\*", "");
	}

	/**
	 * Builds display-to-real pairs for the named LOV, then for each real value recursively tries
	 * to load an LOV of that name; those calls work only through their side effect on rMap. Each
	 * non-empty map is stored in rMap under its LOV name. A duplicate display value keeps the last
	 * real value.
	 */
	public static Map<String, String> getLOVDisplay_value(TCSession session, String lovName) throws TCException {

		Map<String, String> displayValues = new HashMap<String, String>();
		// 获取指定列表的lov 并赋值给displayValues
		TCComponentListOfValues lov = TCLOVUtil.findLOVByName(session, lovName);
		if (lov != null) {
			String[] realval = lov.getListOfValues().getStringListOfValues();
			for (int i = 0; i < realval.length; i++) {
				String disval = lov.getListOfValues().getDisplayableValue(realval[i]);

				displayValues.put(disval, realval[i]);
				// 以真实值作为lov名称，递归获取子级lov
				getLOVDisplay_value(session, realval[i]);
			}
		}
		if (!displayValues.isEmpty()) {
			rMap.put(lovName, displayValues);
		}

		return displayValues;
	}

	public static void printRMap() {
		// 遍历 rMap
		for (Map.Entry<String, Map<String, String>> outerEntry : rMap.entrySet()) {
			Map<String, String> innerMap = outerEntry.getValue();

			// 遍历内层 Map
			for (Map.Entry<String, String> entry : innerMap.entrySet()) {
			}
		}
	}
}
