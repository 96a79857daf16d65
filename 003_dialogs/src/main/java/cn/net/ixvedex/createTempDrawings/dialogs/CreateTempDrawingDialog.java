/*
 * Creates a Teamcenter item of a user-chosen type from a form laid out by session preferences,
 * then links it to the selected folder or item revision. The constructor reads the type list and
 * initUI shows a type chooser. Its OK button drives buildDrawingObjTypeFrame, which reads the
 * chosen type's own preference and builds one input component per configured property into
 * propComponentMap. The create button runs checkRequiredProp and then createItem, which reads
 * those components back through getComponentValue, converts LOV display text with getLovTrueValue
 * and calls the data management service. The static rMap holds nested LOV levels gathered while
 * building the form and is read again during conversion, so it must come from the same form that
 * is submitted.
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
import com.teamcenter.services.rac.core.LOVService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;
import com.teamcenter.services.rac.core._2013_05.LOV;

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
import java.util.Vector;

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
 * Serves both as the type-chooser window itself and as the ActionListener for all three buttons;
 * the property form is a separate JFrame kept in buildFrame, and the fields below carry state from
 * form building through to creation.
 */
public class CreateTempDrawingDialog extends JFrame implements ActionListener {

    private static final Logger logger = LogManager.getLogger(CreateTempDrawingDialog.class);

    private AbstractAIFApplication application;
    private TCSession tcSession;

    /**
     * The object the form was opened on: a folder or item revision decides where the new item is
     * linked, and a revision also supplies the default ID and any inherited property values.
     */
    private InterfaceAIFComponent selectComponent;// 当前选中对象

    private JLabel drawingObjTypeLabel;// 类型标签
    private JComboBox<String> drawingObjTypeComboBox;// 类型选择框
    private JButton okButton;
    private JButton button1;
    private JButton button2;

    // 存储从首选项中读取的信息
    private List<String> drawingObjTypeInfos = new ArrayList<String>();

    /**
     * Set only at the end of a successful buildDrawingObjTypeFrame; the close and create handlers
     * dispose it, so those buttons always act on the most recently built form.
     */
    private JFrame buildFrame;// 新建对象的窗口

    private String currentChoosePropPreferenceName;// 根据类型定义的首选项名称


    private JLabel idLabel;
    private JTextField idTextField;

    private JLabel revLabel;
    /**
     * Filled from element 0 of the chosen type's preference and registered under the key "版本",
     * which is where createItem looks for the revision id.
     */
    private JComboBox<String> revComboBox;

    //显示的需要拿出值的属性集合
    private List<String> showPropsInfoList = new ArrayList<String>();

    private JButton closeButton;// 关闭
    private JButton buildButton;// 创建
    private TCComponentItemType tccomponentitemtype;

    // 添加一个 SimpleDateFormat 对象，只创建一次，避免重复创建
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");// 日期格式化

    /**
     * Filled from the chosen type's preference: element 0 holds semicolon-separated revision ids,
     * and every later element is a property line shaped
     * name=Location.realName=type[:lovName][=Source.realName]; createItem skips element 0 through
     * subList(1, size).
     */
    private List<String> preferencePropList = new ArrayList<>();
    /**
     * Keys are the labels shown on the form ("ID*", "版本", or a property name normalised so any
     * asterisk sits at the end) and values are the input components; checkRequiredProp and
     * createItem both iterate it, so its HashMap order decides which field is checked or reported
     * first.
     */
    private Map<String, JComponent> propComponentMap = new HashMap<>();
    /**
     * One entry per lov-typed property whose LOV was found, holding the normalised display name,
     * the real property name and either a display-to-real map (type "LOV") or a list of dynamic
     * display values (type "DLOV").
     */
    private List<LovProperty> lovPropertyList = new ArrayList<>();
    /**
     * Static and shared by every instance: maps an LOV name to its display-to-real values, filled
     * recursively by getLOVDisplay_value and cleared at the start of each form build;
     * generateLovTreeNode nests tree levels with it and getLovTrueValue searches it as a fallback.
     */
    private static Map<String, Map<String, String>> rMap = new HashMap<>();

    /**
     * 遍历 rMap
     */
    public static void printRMap() {
        for (Map.Entry<String, Map<String, String>> outerEntry : rMap.entrySet()) {
            Map<String, String> innerMap = outerEntry.getValue();
            for (Map.Entry<String, String> innerEntry : innerMap.entrySet()) {
            }
        }


    }

    /**
     * Without a non-empty SB6_Create_LS_Design preference it only shows a message box and returns,
     * so no window ever appears; any exception during setup is printed rather than rethrown to the
     * caller.
     */
    public CreateTempDrawingDialog(AbstractAIFApplication application, InterfaceAIFComponent selectComponent) {
        logger.info("haihaihai");
        try {
            this.application = application;
            // The cast assumes the application's session is a TCSession; every later preference,
            // LOV and data management call goes through tcSession.
            this.tcSession = (TCSession) this.application.getSession();
            this.selectComponent = selectComponent;
            System.out.println("开始加载创建临时图纸面板！");
            logger.info("开始加载创建临时图纸面板！");
            List<String> preferenceList = this.getPreferenceInfos("SB6_Create_LS_Design");
            if (preferenceList.isEmpty() || preferenceList.size() <= 0) {
                MessageBox.post("获取首选项SB6_Create_LS_Design配置信息失败，请检查配置是否正确！",
                        "提示", 2);
                return;
            }
            // Clearing before addAll keeps the list equal to exactly the preference values even if
            // it already held entries.
            if (drawingObjTypeInfos != null && drawingObjTypeInfos.size() > 0) {
                // 清空集合
                drawingObjTypeInfos.clear();
            }
            // 添加配置项到集合
            drawingObjTypeInfos.addAll(preferenceList);
            initUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取首选项信息
     */
    public List<String> getPreferenceInfos(String preferenceName) {
        // Copies the string values in order; a missing or empty preference gives an empty list
        // rather than null, which every caller tests with isEmpty before use.
        List<String> drawingObjPropInfosList = new ArrayList<>();
        TCPreferenceService preferenceService = this.tcSession.getPreferenceService();
        String[] values = preferenceService.getStringValues(preferenceName);
        if (values != null && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                drawingObjPropInfosList.add(values[i]);
            }
        } else {
            System.out.println("获取首选项[" + preferenceName + "]配置信息失败，请检查配置是否正确！");
        }
        // 打印从首选项获取到的值的个数
        System.out.println("共获取到首选项[" + preferenceName + "]中的[" + (values == null ? 0 : values.length) + "]条配置信息");
        return drawingObjPropInfosList;
    }

    /**
     * 用于动态加载面板
     */
    private void initUI() throws Exception {
        // Builds the type chooser on this frame itself; only the first part of each well-formed
        // SB6_Create_LS_Design entry is shown, and the OK button is the only path forward to the
        // property form.
        setTitle("请选择图纸类型");
        setSize(400, 500); // 设置对话框的初始大小为 400x500
        setLayout(new BorderLayout());

        // 中间放置类型选择，底部放置按钮
        JPanel centerPanel = new JPanel(new GridBagLayout());
        JPanel buttomPanel = new JPanel(new FlowLayout());

        //标签
        this.drawingObjTypeLabel = new JLabel("图纸对象类型\t\t");
        //获取图纸对象下拉框中要显示的列表项
        List<String> typList = getDrawingObjTypeShowName();
        // With no entry of exactly three parts the frame is never made visible and only a log line
        // is printed, so the user sees nothing.
        if (!typList.isEmpty() && typList.size() > 0) {
            String[] drawingTypes = typList.toArray(new String[0]);
            this.drawingObjTypeComboBox = new JComboBox<String>(drawingTypes);
            // 设置下拉框的宽度为 200 像素
            this.drawingObjTypeComboBox.setPreferredSize(new Dimension(200,
                    this.drawingObjTypeComboBox.getPreferredSize().height));
            // 设置为只读模式
            this.drawingObjTypeComboBox.setEditable(false);

            // Row 0 holds the label at column 0 and the combo at column 1; the 12-pixel right
            // inset on the label separates the two.
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets(0, 0, 0, 12);
            // 将组件添加到面板上
            centerPanel.add(this.drawingObjTypeLabel, gbc);

            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.WEST;
            // 将组件添加到面板上
            centerPanel.add(this.drawingObjTypeComboBox, gbc);

            // 初始化按钮并添加到底部面板
            this.okButton = new JButton("确认");
            buttomPanel.add(this.okButton);

            add(centerPanel, BorderLayout.CENTER);
            // 将底部面板添加到主面板的底部
            add(buttomPanel, BorderLayout.SOUTH);

            // 绑定按钮到事件监听器
            this.okButton.addActionListener(this);

            // 设置窗口可调整大小
            setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            setResizable(true);

            //设置对话框首选尺寸
            setPreferredSize(new Dimension(800, 600));

            // pack sizes the window to the 800x600 preferred size set just above, replacing the
            // earlier 400x500 setSize, so the chooser opens at 800x600.
            this.pack();
            // 让窗口居中显示
            UIUtilities.centerToScreen(this);
            setVisible(true);
            this.revalidate();
            this.repaint();
        } else {
            System.out.println("获取图纸对象类型失败，请检查相关首选项是否配置正确！");
        }
    }

    /**
     * 根据配置信息获取属性的关联值
     *
     * @param split 根据首选项配置中的=号分割后的数组信息
     * @return 如果配置中存在关联值信息，返回根据配置获取的对应属性值，否则返回null
     * @throws TCException
     */
    public String getSourceValue(String[] split) throws TCException {
        // Only a property line with exactly four '='-parts carries a source; split[3] reads
        // Location.realName, e.g. "Rev.x" reads property x of the selected revision, "Item.x" of
        // its item and "Form.x" of the revision's IMAN_master_form_rev form.
        String value = null;
        if (split.length == 4) {
            //如果配置中存在属性关联的信息
            String propSource = split[3];
            String[] sourceArr = propSource.split("\\.");
            if (sourceArr.length > 0) {
                String sourceLocation = sourceArr[0];
                String sourceTrueName = sourceArr[1];
                // A folder or any other non-revision selection gives null, so the value typed on
                // the form stays in use; an unknown location word also returns null.
                if (this.selectComponent instanceof TCComponentItemRevision) {
                    //如果选中对象为版本
                    TCComponentItemRevision itemRevision = (TCComponentItemRevision) this.selectComponent;
                    TCComponentItem item = itemRevision.getItem();
                    if (sourceLocation.equals("Item")) {
                        value = item.getStringProperty(sourceTrueName);
                    } else if (sourceLocation.equals("Rev")) {
                        value = itemRevision.getStringProperty(sourceTrueName);
                    } else if (sourceLocation.equals("Form")) {
                        //获取该版本的主表单
                        TCComponentForm form = (TCComponentForm) itemRevision.getRelatedComponent("IMAN_master_form_rev");
                        // A revision without a master form returns null instead of failing, again
                        // leaving the typed value in place.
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
     * 新建相关item版本
     *
     * @throws Exception
     */
    public void createItem() throws Exception {

        // Collects master-form properties as {realName, value, type} triples; the form belongs to
        // the revision, so they can only be written after creation and wait until the response is
        // processed.
        List<String[]> formList = new ArrayList<>();

        // 定义创建对象的输入数据
        DataManagement.CreateIn itemDef = new DataManagement.CreateIn();
        // The item input carries item properties and, later, this revision input as its "revision"
        // compound child, so a single createObjects call makes both objects together.
        DataManagement.CreateInput itemRevisionDef = new DataManagement.CreateInput();

        if (this.drawingObjTypeInfos != null && this.drawingObjTypeInfos.size() > 0) {

            String itemType = null;
            String item_id = null;
            String item_revision_id = null;
            //获取下拉框中选中的类型
            String chooseType = (String) this.drawingObjTypeComboBox.getSelectedItem();
            // The business type is the second part of the first SB6_Create_LS_Design entry whose
            // show name equals the chosen one; e.g. "Sketch=X9Item=X9_Props" gives item type
            // X9Item and revision type X9ItemRevision.
            for (String drawingObjTypeInfo : this.drawingObjTypeInfos) {
                String[] types = drawingObjTypeInfo.split("=");
                if (chooseType.equals(types[0])) {
                    itemType = types[1];
                    break;
                }
            }
            System.out.println("新建图纸对象类型为：" + itemType);
            // The ID and revision id come from the two fixed components keyed "ID*" and "版本"; if
            // no revision combo was built, item_revision_id stays null and the else branch below
            // creates nothing.
            for (Map.Entry<String, JComponent> entry : this.propComponentMap.entrySet()) {
                String key = entry.getKey();
                if (key.equals("ID*")) {
                    item_id = getComponentValue(key, entry.getValue());
                } else if (key.equals("版本")) {
                    item_revision_id = getComponentValue(key, entry.getValue());
                }
            }
            // 设置对象类型
            itemDef.data.boName = itemType;
            itemDef.data.stringProps.put("item_id", item_id);
            // 设置对象类型
            itemRevisionDef.boName = itemType + "Revision";
            if (item_revision_id != null) {
                // 设置其他属性
                itemRevisionDef.stringProps.put("item_revision_id", item_revision_id);

                // 设置其他属性
                for (Map.Entry<String, JComponent> entry : this.propComponentMap.entrySet()) {
                    String key = entry.getKey();
                    // The shown value is read once per component; a configured source found below
                    // replaces it for this component only.
                    String value = getComponentValue(key, entry.getValue());

                    //记录匹配到的配置次数
                    int tag = 0;
                    // Every property line except the revision-id line is compared with this
                    // component; names match after removing asterisks, so "名称*" on the form
                    // matches "*名称" in the preference, and tag counts the matches for the log line
                    // after the loop.
                    for (String prop : this.preferencePropList.subList(1, this.preferencePropList.size())) {

                        String[] split = prop.split("=");
                        if (split != null && split.length > 0) {

                            String propName = split[0];
                            String locationAndName = split[1];
                            // The part after the first '=' must be Location.realName; splitting on
                            // the escaped dot yields e.g. ["Rev", "object_name"], giving the
                            // target object and the real property name.
                            String[] locationParts = locationAndName.split("\\.");
                            String location = null;
                            String trueName = null;
                            if (locationParts.length > 0) {
                                location = locationParts[0];
                                trueName = locationParts[1];
                            } else {
                                System.out.println("首选项中配置的属性信息【" + split[1] + "】异常！（不存在.符号）请检查配置");
                            }
                            String typeString = split[2];
                            //比较属性名时去掉*号
                            String configName = this.removeAsterisk(propName);
                            String showName = this.removeAsterisk(key);
                            if (configName.equals(showName)) {
                                tag++;

                                System.out.println("开始赋值属性：" + propName + "，对应的属性值：" + value);

                                // 处理属性关联的值
                                String sourceValue = getSourceValue(split);
                                if (sourceValue != null) {
                                    System.out.println("需要获取继承值：" + sourceValue);
                                    value = sourceValue;
                                }
                                System.out.println(propName + "=>" + value);
                                // Item-located values go into the item input, Rev-located values
                                // into the revision input, and Form-located values into formList
                                // for setFormProperty after creation.
                                if (location.equals("Item")) {
                                    if (typeString.equals("string")) {
                                        itemDef.data.stringProps.put(trueName, value);
                                    } else if (typeString.equals("date") && value != null) {
                                        // 定义日期时间的格式
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd HH:mm");

                                        // 将字符串解析为 Date 对象
                                        Date date = sdf.parse(value);

                                        // 将 Date 对象转换为 Calendar 对象
                                        Calendar calendar = Calendar.getInstance();
                                        // The pattern yyyy-M-dd HH:mm matches what
                                        // getComponentValue produces for a DateButton, e.g.
                                        // "2024-3-05 00:00", so the date is stored as midnight of
                                        // the chosen day in the default time zone.
                                        calendar.setTime(date);
                                        itemDef.data.dateProps.put(trueName, calendar);
                                    } else if (typeString.split(":")[0].equals("lov")) {
                                        // The type token may carry an LOV name after a colon, so
                                        // only its first part is tested; getLovTrueValue turns the
                                        // chosen display text into the stored value and returns
                                        // null when no mapping exists, which is then put as the
                                        // property value.
                                        String trueValue = this.getLovTrueValue(trueName, value, this.lovPropertyList);
                                        System.out.println("属性：" + propName + "，最终赋值：" + trueValue);
                                        itemDef.data.stringProps.put(trueName, trueValue);
                                    }
                                } else if (location.equals("Rev")) {
                                    if (typeString.equals("string")) {
                                        itemRevisionDef.stringProps.put(trueName, value);
                                    } else if (typeString.equals("date") && value != null) {
                                        // 定义日期时间的格式
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd HH:mm");

                                        // 将字符串解析为 Date 对象
                                        Date date = sdf.parse(value);

                                        // 将 Date 对象转换为 Calendar 对象
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(date);
                                        itemRevisionDef.dateProps.put(trueName, calendar);
                                    } else if (typeString.split(":")[0].equals("lov")) {
                                        String trueValue = this.getLovTrueValue(trueName, value, this.lovPropertyList);
                                        System.out.println("属性：" + propName + "，最终赋值：" + trueValue);
                                        itemRevisionDef.stringProps.put(trueName, trueValue);
                                    }
                                } else if (location.equals("Form")) {
                                    // Form values are kept as shown text together with their type
                                    // token; the LOV conversion for them happens later inside
                                    // setFormProperty.
                                    String[] formPropInfos = new String[]{trueName, value, typeString};
                                    formList.add(formPropInfos);
                                } else {
                                    System.out.println("首选项中配置了意料之外的属性位置。");
                                }
                            }
                        } else {
                            System.out.println("首选项中配置的属性信息【" + prop + "】异常！(不存在=符号)请检查配置");
                        }
                    }
                    // Components such as "ID*" and "版本" normally land here, since they are set
                    // directly above rather than through a preference line.
                    if (tag == 0) {
                        System.out.println("属性条目[" + key + "]未在首选项配置中找到对应的配置");
                    }
                }
                System.out.println("0");
                // 设置子对象的输入数据
                itemDef.data.compoundCreateInput.put("revision", new DataManagement.CreateInput[]{itemRevisionDef});

                //得到服务器上数据管理服务,可以完成数据建模、数据操作、版本规则配置等一些数据相关的功能包括：创建对象，设置属性，保存对象等。
                DataManagementService dmService = DataManagementService.getService(this.tcSession);
                //根据数据建模的值，创建相对应的对象
                DataManagement.CreateResponse createObjResponse = dmService.createObjects(new DataManagement.CreateIn[]{itemDef});
                //从创建对象的返回值中判断是否创建成功
                if (createObjResponse.serviceData.sizeOfPartialErrors() == 0) {
                    //遍历创建好的对象
                    for (DataManagement.CreateOut out : createObjResponse.output) {
                        // The response lists both the new item and its revision; the item is
                        // linked to the selection and the revision gets its master-form values, in
                        // whatever order the objects arrive.
                        for (TCComponent obj : out.objects) {
                            if (obj instanceof TCComponentItem) {
                                TCComponentItem item = (TCComponentItem) obj;
                                // The item is locked before linking and is saved and unlocked in
                                // finally even when linking throws, because that exception is only
                                // printed and does not stop the loop.
                                item.lock();
                                try {
                                    System.out.println("开始挂载新建临时图纸到选中对象下");
                                    // A folder selection receives the item in its contents; a
                                    // revision selection receives it through the SB6_LSSJRelation
                                    // relation; any other selection leaves the item unlinked.
                                    if (this.selectComponent instanceof TCComponentFolder) {
                                        System.out.println("挂载对象到文件夹下");
                                        TCComponentFolder folder = (TCComponentFolder) this.selectComponent;
                                        folder.add("contents", item);
                                    } else if (this.selectComponent instanceof TCComponentItemRevision) {
                                        TCComponentItemRevision revision = (TCComponentItemRevision) this.selectComponent;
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
                                //是否临时图纸，是
                                String[] formPropInfos = new String[]{"sb6_ifls", "是", "lov"};
                                // Each created revision also gets sb6_ifls set from the LOV
                                // display text 是, which setFormProperty converts to its real value
                                // like any other lov entry.
                                formList.add(formPropInfos);
                                if (!this.setFormProperty(itemRev, formList)) {
                                    System.out.println("表单属性设置失败！");
                                }
                            }
                        }
                    }
                } else {
                    // Partial errors abort the whole handling: only the first message of the first
                    // error is raised, and actionPerformed shows it to the user while keeping the
                    // form open.
                    throw new TCException(createObjResponse.serviceData.getPartialError(0).getMessages()[0]);
                }
            } else {
                System.out.println("获取版本id失败，对象创建失败！");
            }
        } else {
            System.out.println("类型获取异常，临时图纸创建失败！");
        }
    }

    /**
     * 根据配置中的属性名和选中值获取对应的属性真名值
     *
     * @param trueName      配置中的属性真实名称
     * @param lovShowName   选中属性的lov类型的显示名值
     * @param lovProperties 存储了lov类型属性实体的集合
     * @return 属性的真实值
     */
    private String getLovTrueValue(String trueName, String lovShowName, List<LovProperty> lovProperties) {
        // Any null argument returns null at once, which createItem and setFormProperty then store
        // as the property value.
        if (trueName == null || lovShowName == null || lovProperties == null) {
            System.out.println("getLovTrueValue入参无效！");
            return null;
        } else {
            String trueValue = null;
            for (LovProperty lovProperty : lovProperties) {
                String lovType = lovProperty.getLovType();

                // The first LovProperty whose real property name matches decides: a static LOV
                // looks the display text up in its map, while a dynamic LOV passes the display
                // text through unchanged.
                if (trueName.equals(lovProperty.getPropTrueName())) {
                    if (lovType.equals("LOV")) {
                        Map<String, String> lovMap = lovProperty.getLovMap();
                        //lov类型获取真值
                        trueValue = lovMap.get(lovShowName);
                    } else if (lovType.equals("DLOV")) {
                        //动态lov直接使用显示值
                        trueValue = lovShowName;
                    }
                    break;
                }
            }
            //如果是多级LOV在rMap中获取
            if (trueValue == null && rMap != null && rMap.size() > 0) {
                // 遍历外层 Map
                for (Map.Entry<String, Map<String, String>> entry : rMap.entrySet()) {
                    // 获取外层 Map 的值
                    Map<String, String> childLovMaps = entry.getValue();
                    // 遍历内层 Map
                    if (childLovMaps != null && childLovMaps.size() > 0) {
                        // Tree selections below the top level are not in the top-level map, so
                        // every level stored in rMap is searched by display text; e.g. picking
                        // child node "Plate" from a level holding Plate→P1 returns P1.
                        for (Map.Entry<String, String> stringStringEntry : childLovMaps.entrySet()) {
                            String showValueString = stringStringEntry.getKey();
                            String realValueString = stringStringEntry.getValue();
                            if (lovShowName.equals(showValueString)) {
                                //找到真值，跳出内层循环
                                trueValue = realValueString;
                                // The break leaves only the inner loop, so when several levels
                                // share a display text the level visited last in HashMap order
                                // supplies the value.
                                break;
                            }
                        }
                    }
                }
            }
            //未找到真值时打印日志
            if (trueValue == null) {
                System.out.println("未获取到lov-[" + lovShowName + "]的真实值");
            }
            return trueValue;
        }
    }

    /**
     * 设置版本主表单属性并保存
     *
     * @param component
     * @return
     */
    private boolean setFormProperty(TCComponent component, List<String[]> formList) {
        // Writes the collected triples to the revision's IMAN_master_form_rev form under a lock;
        // the form is saved and unlocked in finally however the loop ends.
        try {
            TCComponentForm form = (TCComponentForm) component.getRelatedComponent("IMAN_master_form_rev");
            form.lock();
            try {
                if (formList.size() > 0) {
                    System.out.println("开始处理表单数据");
                    for (String[] forms : formList) {
                        //表单属性值
                        String finalPropValue = null;
                        // Entries that are not exactly three elements long are skipped without a
                        // message.
                        if (forms.length == 3) {
                            //表单属性名称
                            String tNameString = forms[0];
                            //表单属性值
                            String tValueString = forms[1];
                            //表单属性类型
                            String tTypeString = forms[2];
                            // contains matches both "lov" and "lov:SomeLov" type tokens, so both
                            // kinds get display-to-real conversion; every other token is written
                            // as the raw text.
                            if (tTypeString.contains("lov")) {
                                //需要进入处理转真值
                                finalPropValue = this.getLovTrueValue(tNameString, tValueString, this.lovPropertyList);
                            } else {
                                finalPropValue = tValueString;
                            }
                            System.out.println("设置表单属性[" + tNameString + "]=" + finalPropValue);
                            this.setTCPropertyValue(form, tNameString, finalPropValue);
                        }
                    }
                    System.out.println("表单属性赋值完成！");
                } else {
                    System.out.println("没有需要赋值的表单属性！");
                }
                // Returning here still runs the finally block first; if the save there throws
                // TCException, the pending return is dropped and the outer catch makes the result
                // false.
                return true;
            } catch (Exception e) {
                System.out.println("表单处理异常：");
                e.printStackTrace();
            } finally {
                form.save();
                form.unlock();
            }
        } catch (TCException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 给对象属性赋值
     *
     * @param item
     * @param propertyName
     * @param value
     */
    public static void setTCPropertyValue(TCComponent item, String propertyName, Object value) {
        // Converts value to the property's storage type and sets it on the TCProperty; every
        // failure, including unparsable text or a null value reaching toString, is printed and
        // leaves the property unset.
        try {
            String type = item.getType();
            TCProperty tcProperty = item.getTCProperty(propertyName);
            String uid = item.getUid();
            if (tcProperty == null) {
                System.out.println("对象：" + uid + "，类型：" + type + "中不存在属性：【" + propertyName);
                return;
            }
            // The case labels are the type codes returned by getPropertyType, each labelled in the
            // comment beside it; a property of any other type is ignored without a message.
            switch (tcProperty.getPropertyType()) {
                //日期
                case 2: {
                    if (value instanceof Date) {
                        tcProperty.setDateValue((Date) value);
                    } else {
                        // 定义日期时间的格式
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd HH:mm");

                        // 将字符串解析为 Date 对象
                        Date date = sdf.parse(value.toString());

                        // Text must follow yyyy-M-dd HH:mm, e.g. "2024-3-05 00:00"; a two-digit
                        // month such as "2024-03-05 00:00" also parses because the M field reads
                        // all its digits.
                        tcProperty.setDateValue(date);
                    }
                    break;
                }
                //双精度浮点数
                case 3: {
                    if (value instanceof Double) {
                        tcProperty.setDoubleValue((Double) value);
                    } else {
                        // Non-Double values are parsed from their text, e.g. "2.5" gives 2.5; text
                        // that is not a number throws NumberFormatException into the catch.
                        tcProperty.setDoubleValue(Double.parseDouble(value.toString()));
                    }
                    break;
                }
                //整数
                case 5: {
                    if (value instanceof Integer) {
                        tcProperty.setDoubleValue((Integer) value);
                    } else {
                        tcProperty.setDoubleValue(Integer.parseInt(value.toString()));
                    }
                    break;
                }
                //字符串
                case 8: {
                    tcProperty.setStringValue(value.toString());
                    break;
                }
                //字符串数组
                case 15: {

                    // The cast requires a String[] value; any other object throws
                    // ClassCastException, which the catch prints.
                    tcProperty.setStringValueArray((String[]) value);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取图纸对象下拉框中要显示的列表项
     *
     * @return
     */
    private List<String> getDrawingObjTypeShowName() {
        // Entries with other than three '='-parts are logged and left out, so the chooser shows
        // only well-formed types, in preference order.
        List<String> drawingObjTypeList = new ArrayList<String>();
        if (this.drawingObjTypeInfos != null && this.drawingObjTypeInfos.size() > 0) {

            for (int i = 0; i < this.drawingObjTypeInfos.size(); i++) {
                String drawingObjTypeInfo = this.drawingObjTypeInfos.get(i);
                String[] drawingObjTypeInfoArray = drawingObjTypeInfo.split("=");
                if (drawingObjTypeInfoArray.length == 3) {
                    drawingObjTypeList.add(drawingObjTypeInfoArray[0]);
                } else {
                    System.out.println(
                            "配置信息：[" + drawingObjTypeInfo + "]格式不正确，请检查相关首选项是否配置正确！");
                }
            }
        }
        return drawingObjTypeList;

    }

    /**
     * Returns the third part of the SB6_Create_LS_Design entry whose first part equals the chosen
     * type, e.g. "Sketch=X9Item=X9_Props" gives X9_Props; gives null when nothing is selected or
     * no well-formed entry matches.
     */
    private String getSelectTypePreferenceName() {
        String returnValue = null;
        String chooseType = (String) this.drawingObjTypeComboBox.getSelectedItem();
        if (this.drawingObjTypeInfos != null && this.drawingObjTypeInfos.size() > 0) {

            for (int i = 0; i < this.drawingObjTypeInfos.size(); i++) {
                String drawingObjTypeInfo = this.drawingObjTypeInfos.get(i);
                String[] drawingObjTypeInfoArray = drawingObjTypeInfo.split("=");
                if (drawingObjTypeInfoArray.length == 3) {
                    String typeName = drawingObjTypeInfoArray[0];
                    if (chooseType != null && typeName != null && chooseType.equals(typeName)) {
                        returnValue = drawingObjTypeInfoArray[2];
                        break;
                    }
                } else {
                    System.out.println(
                            "配置信息：[" + drawingObjTypeInfo + "]格式不正确，请检查相关首选项是否配置正确！");
                }
            }
        }
        return returnValue;
    }

    /**
     * One listener serves the chooser's OK button and the form's close and create buttons, told
     * apart by comparing the event source with the stored button fields.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // 获取事件源对象
        Object source = e.getSource();
        try {
            // 判断事件源是否为给定的按钮组件
            if (source.equals(this.okButton)) {
                String chooseType = (String) this.drawingObjTypeComboBox.getSelectedItem();

                System.out.println("当前选中图纸对象类型=" + chooseType);

                // The chooser is disposed before the form is built, so a failing build leaves no
                // chooser open behind it.
                this.dispose();
                try {
                    buildDrawingObjTypeFrame();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else if (source.equals(this.closeButton)) {
                System.out.println("触发‘关闭’按钮");
                this.buildFrame.dispose();
            } else if (source.equals(this.buildButton)) {
                System.out.println("触发‘新建’按钮");

                // Creation only starts once every required field is filled; on a creation
                // exception the message is shown and the method returns, keeping the form open so
                // the user can correct and retry.
                if (checkRequiredProp()) {
                    System.out.println("校验已通过！");
                    //构建对象
                    try {
                        createItem();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        MessageBox.post("创建临时图纸失败：" + e2.getMessage(), "提示", 2);
                        return;
                    }
                    System.out.println("创建临时图纸完成！");
                    // Only a creation that completes without exception closes the form.
                    this.buildFrame.dispose();
                } else {
                    System.out.println("校验未通过！");
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 校验必填项属性
     *
     * @return
     */
    private boolean checkRequiredProp() {
        // A key containing '*' marks a required field; the first empty one in map order is
        // reported and stops the check. A null value counts as empty, so an unselected combo or
        // unset date fails too.
        if (this.propComponentMap.size() > 0) {
            // 遍历所有的组件
            for (Map.Entry<String, JComponent> entry : this.propComponentMap.entrySet()) {
                String key = entry.getKey();
                Object value = getComponentValue(key, entry.getValue());
                // 属性名带*号的为必填项
                if (key.contains("*")) {
                    if (value == null || value.equals("")) {
                        //提示必填项不能为空
                        MessageBox.post("必填项属性【" + key + "】不可为空！",
                                "提示", 2);
                        return false;
                    }
                }
                System.out.println(">>>" + key + ": " + value);
            }
        }
        return true;
    }

    /**
     * 根据组件类型获取其值
     *
     * @param underlyingComponent 传入的属性底层组件实体
     * @return 组件的取值
     */
    public String getComponentValue(String propShowName, JComponent underlyingComponent) {
        System.out.println("开始根据不同类型的组件取值");
        // Text fields give their text as typed, so an untouched field yields an empty string
        // rather than null.
        if (underlyingComponent instanceof JTextField) {
            System.out.println("JTextField");
            return ((JTextField) underlyingComponent).getText();
        } else if (underlyingComponent instanceof JComboBox) {

            //判断组件对应属性是否是lov属性
            String lovType = null;
            // The LOV type is looked up only for the log line; both combo kinds return the display
            // text, and conversion to real values happens in createItem.
            for (LovProperty lovProperty : this.lovPropertyList) {
                if (lovProperty.getPropName().equals(propShowName)) {
                    lovType = lovProperty.getLovType();
                    break;
                }
            }
            System.out.println("属性" + propShowName + "的lovtype=" + (lovType == null ? "非lov属性" : lovType));
            String chooseDisplay = null;

            // JTreeComboBox is tested inside the JComboBox branch because it is itself a
            // JComboBox; its selection is a tree node whose user object holds the display text.
            if (underlyingComponent instanceof JTreeComboBox) {
                System.out.println("JTreeComboBox");
                JTreeComboBox treeComboBox = (JTreeComboBox) underlyingComponent;
                // 获取当前选中的值
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treeComboBox.getSelectedItem();
                if (selectedNode != null) {
                    Object userObject = selectedNode.getUserObject();
                    chooseDisplay = userObject.toString();
                } else {
                    System.out.println("选中节点selectedNode = null");
                }
            } else {
                System.out.println("JComboBox");
                JComboBox<String> comboBox = (JComboBox<String>) underlyingComponent;
                chooseDisplay = (String) comboBox.getSelectedItem();
            }
            return chooseDisplay;
        } else if (underlyingComponent instanceof DateButton) {
            System.out.println("DateButton");
            DateButton dateButton = (DateButton) underlyingComponent;
            // 使用提前创建好的 SimpleDateFormat 对象
            Date date = dateButton.getDate();
            if (date == null) {
                return null;
            }
            // dateFormat yields yyyy-MM-dd and the regex drops only a leading month zero before a
            // midnight time is appended: 2024-03-05 becomes "2024-3-05 00:00", the shape
            // createItem and setTCPropertyValue parse; day zeros stay to suit dd.
            String dateInput = dateFormat.format(date).replaceAll("(\\d{4})-0(\\d)-", "$1-$2-");
            dateInput += " 00:00";
            System.out.println("dateInput=" + dateInput);
            return dateInput;
        } else {
            System.out.println("意料之外的组件！");
            return null;
        }
    }

    /**
     * 根据选中的对象类型创建对应的窗口
     *
     * @return 操作的窗口
     * @throws Exception
     */
    public JFrame buildDrawingObjTypeFrame() throws Exception {

        System.out.println("创建新图纸界面！");

        // All per-form state, including the static rMap, is emptied first so values from an
        // earlier form cannot match this form's components.
        this.propComponentMap.clear();
        this.lovPropertyList.clear();
        this.preferencePropList.clear();
        //执行获取多级lov前先清空map集合
        rMap.clear();

        // 构造 JFrame 对象
        JFrame frame = new JFrame();
        frame.setTitle("临时图纸创建界面");
        // These two calls act on the chooser frame (this), not on the new form, which gets its
        // size from pack below.
        setSize(400, 500); // 设置对话框的初始大小为 400x500
        setLayout(new BorderLayout());

        // 中间放置属性组件，底部放置按钮
        JPanel centerPanel1 = new JPanel(new GridBagLayout());
        JPanel buttomPanel1 = new JPanel(new FlowLayout());

        // 固定id属性
        this.idLabel = new JLabel("ID*");
        // 获取选中对象的id属性值
        String idValue = getIdValue(this.selectComponent);
        // A revision selection pre-fills the ID with its item_id minus underscores and a folder
        // gives an empty field; the text field is only created for a non-null id.
        if (idValue != null) {
            this.idTextField = new JTextField(idValue);
        }
        GridBagConstraints gbcIdLabel = new GridBagConstraints();
        gbcIdLabel.gridx = 0;
        gbcIdLabel.gridy = 0;
        gbcIdLabel.anchor = GridBagConstraints.WEST;
        gbcIdLabel.insets = new Insets(5, 5, 5, 5);
        // 将组件添加到面板上
        centerPanel1.add(this.idLabel, gbcIdLabel);
        GridBagConstraints gbcIdField = new GridBagConstraints();
        gbcIdField.gridx = 1;
        gbcIdField.gridy = 0;
        gbcIdField.anchor = GridBagConstraints.WEST;
        Dimension textFieldSize = new Dimension(200,
                this.idTextField.getPreferredSize().height);
        this.idTextField.setPreferredSize(textFieldSize);
        // 将组件添加到面板上
        centerPanel1.add(this.idTextField, gbcIdField);
        // Registered under "ID*" so checkRequiredProp treats the ID as required and createItem
        // finds it by this exact key.
        this.propComponentMap.put("ID*", this.idTextField);

        //根据下拉框选中的类型，获取对应的属性信息
        String preferenceName = getSelectTypePreferenceName();
        //除去ID和版本，之后用于添加组件的位置索引依次递增
        int propIndex = 1;
        // propIndex is the next free grid row: row 0 is the ID, row 1 the revision combo when
        // present, and property rows follow from row 2.
        if (preferenceName != null) {

            List<String> preferenceInfoList = getPreferenceInfos(preferenceName);

            if (!preferenceInfoList.isEmpty() && preferenceInfoList.size() > 0) {
                System.out.println("获取首选项[" + preferenceName + "]中的属性配置成功！");
                this.preferencePropList = preferenceInfoList;
                System.out.println("配置的属性数量 = " + this.preferencePropList.size());

                //单独获取版本id可选值
                String[] revIds = this.preferencePropList.get(0).split(";");
                // Element 0 is a semicolon list, e.g. "A;B;C" gives a combo with A, B and C, with
                // A preselected by the JComboBox constructor.
                if (revIds != null && revIds.length > 0) {
                    this.revLabel = new JLabel("版本");
                    this.revComboBox = new JComboBox<String>(revIds);

                    GridBagConstraints gbcRevLabel = new GridBagConstraints();
                    gbcRevLabel.gridx = 0;
                    gbcRevLabel.gridy = 1;
                    gbcRevLabel.anchor = GridBagConstraints.WEST;
                    gbcRevLabel.insets = new Insets(5, 5, 5, 5);
                    // 将组件添加到面板上
                    centerPanel1.add(this.revLabel, gbcRevLabel);
                    GridBagConstraints gbcRevCombo = new GridBagConstraints();
                    gbcRevCombo.gridx = 1;
                    gbcRevCombo.gridy = 1;
                    gbcRevCombo.anchor = GridBagConstraints.WEST;
                    Dimension comboBoxSize = new Dimension(200,
                            this.revComboBox.getPreferredSize().height);
                    this.revComboBox.setPreferredSize(comboBoxSize);
                    // 将组件添加到面板上
                    centerPanel1.add(this.revComboBox, gbcRevCombo);
                    // Keyed "版本" without an asterisk, so the revision is not part of the required
                    // check, although createItem needs its value to create anything.
                    this.propComponentMap.put("版本", this.revComboBox);
                    //上面读取了版本id信息，所以下标要增一位
                    propIndex++;
                }
                //跳过第0个，因为版本id可选信息不是属性配置
                for (int i = 1; i < this.preferencePropList.size(); i++) {
                    String propInfo = this.preferencePropList.get(i);
                    System.out.println("开始处理首选项配置的属性信息：" + propInfo);
                    // Each line is split on '=': name, Location.realName, a type with an optional
                    // ":lovName", and an optional fourth source part that getSourceValue reads in
                    // createItem.
                    String[] propConfigInfoArray = propInfo.split("=");
                    //组件对应的属性显示名
                    String validPropName = null;
                    if (propConfigInfoArray.length >= 3) {
                        String name = propConfigInfoArray[0];
                        System.out.println("开始获取首选项配置属性[" + name + "]的信息");
                        String[] locationAndTruePropName = propConfigInfoArray[1].split("\\.");
                        String trueName = locationAndTruePropName[1];
                        String type = propConfigInfoArray[2];
                        //带*号的属性名统一为去掉*号后在末尾加*号
                        if (name != null && name.contains("*")) {
                            // Asterisks are moved to the end so required names look alike on the
                            // form, e.g. "*名称" becomes "名称*"; the label, component key and
                            // LovProperty name all use this form.
                            validPropName = this.removeAsterisk(name);
                            name = validPropName + "*";
                        }
                        validPropName = name;
                        JLabel propLabel = new JLabel(name);
                        GridBagConstraints gbcPropLabel = new GridBagConstraints();
                        gbcPropLabel.gridx = 0;
                        gbcPropLabel.gridy = propIndex;
                        gbcPropLabel.anchor = GridBagConstraints.WEST;
                        gbcPropLabel.insets = new Insets(5, 5, 5, 5);
                        // 将组件添加到面板上
                        centerPanel1.add(propLabel, gbcPropLabel);

                        if (type != null) {
                            // A type token like "lov:SomeLov" splits into the kind and the LOV
                            // name; without a colon lovName stays null.
                            String[] typeParts = type.split(":");
                            String lovName = null;
                            String typeValue = typeParts[0];
                            if (typeParts.length == 2) {
                                lovName = typeParts[1];
                            }

                            // string gives a text field, date a DateButton and lov a combo; any
                            // other kind adds only the label and still consumes a grid row.
                            if (typeValue.equals("string")) {
                                JTextField propTextField = new JTextField();
                                GridBagConstraints gbcPropCombo = new GridBagConstraints();
                                gbcPropCombo.gridx = 1;
                                gbcPropCombo.gridy = propIndex;
                                gbcPropCombo.anchor = GridBagConstraints.WEST;
                                Dimension propValueSize = new Dimension(200,
                                        propTextField.getPreferredSize().height);
                                propTextField.setPreferredSize(propValueSize);
                                // 将组件添加到面板上
                                centerPanel1.add(propTextField, gbcPropCombo);
                                this.propComponentMap.put(validPropName, propTextField);
                            } else if (typeValue.equals("date")) {
                                // 创建 DateButton 实例
                                DateButton dateButton = new DateButton(null, "yyyy-MM-dd", false, false, false);
                                GridBagConstraints gbcPropCombo = new GridBagConstraints();
                                gbcPropCombo.gridx = 1;
                                gbcPropCombo.gridy = propIndex;
                                gbcPropCombo.anchor = GridBagConstraints.WEST;
                                Dimension propValueSize = new Dimension(200,
                                        dateButton.getPreferredSize().height);
                                dateButton.setPreferredSize(propValueSize);
                                // 将组件添加到面板上
                                centerPanel1.add(dateButton, gbcPropCombo);
                                this.propComponentMap.put(validPropName, dateButton);
                            } else if (typeValue.equals("lov")) {

                                if (lovName != null) {

                                    // The LOV's server type picks the component:
                                    // ListOfValuesString loads its display-to-real map, plus
                                    // nested levels into rMap, for a tree combo;
                                    // Fnd0ListOfValuesDynamic loads up to 100 display values for a
                                    // plain combo.
                                    LovProperty lovProperty = new LovProperty();
                                    //获取选中的LOV及其类型
                                    TCComponentListOfValues lov = TCLOVUtil.findLOVByName(this.tcSession,
                                            lovName);

                                    String lovType = null;
                                    // When no LOV of that name exists, continue skips this line:
                                    // its label stays on the form without an input and propIndex
                                    // is not advanced.
                                    if (lov != null) {
                                        lovType = lov.getType();
                                        if (lovType != null && lovType.equals("ListOfValuesString")) {
                                            //获取属性的下拉框内容放进去
                                            System.out.println(
                                                    "获取属性[" + name + "]的LOV类型为：" + "traditional LOV");
                                            Map<String, String> lovMap = getLOVDisplay_value(this.tcSession, lovName);
                                            lovProperty.setLovMap(lovMap);
                                            lovProperty.setLovType("LOV");

                                        } else if (lovType != null && lovType.equals("Fnd0ListOfValuesDynamic")) {
                                            System.out.println(
                                                    "获取属性[" + name + "]的LOV类型为：" + "dynamic LOV");
                                            String[] dynamicLOV = getDynamicLOV(lov);
                                            lovProperty.setLovType("DLOV");
                                            // 创建一个新的 List
                                            List<String> dlovList = new ArrayList<>();
                                            for (int i1 = 0; i1 < dynamicLOV.length; i1++) {
                                                dlovList.add(dynamicLOV[i1]);
                                            }
                                            lovProperty.setDlovList(dlovList);
                                        } else {
                                            System.out.println("获取属性[" + name + "]的LOV类型为：" + "未知类型");
                                        }
                                    } else {
                                        //未获取到下拉框，暂不处理
                                        continue;
                                    }

                                    lovProperty.setPropName(name);
                                    lovProperty.setPropTrueName(trueName);
                                    lovProperty.setLov(true);

                                    // Added before the component is built so getComponentValue and
                                    // getLovTrueValue can find it by display name or real name.
                                    this.lovPropertyList.add(lovProperty);

                                    JComboBox propComboBox = null;
                                    if (lovType.equals("ListOfValuesString")) {
                                        //traditional LOV
                                        DefaultMutableTreeNode root = this.generateLovTreeNode(lovProperty.getLovMap(), rMap);
                                        if (root == null) {
                                            System.out.println("绘制多层lov失败！");
                                            continue;
                                        }
                                        propComboBox = new JTreeComboBox(root);
                                        GridBagConstraints gbcPropCombo = new GridBagConstraints();
                                        gbcPropCombo.gridx = 1;
                                        gbcPropCombo.gridy = propIndex;
                                        gbcPropCombo.anchor = GridBagConstraints.WEST;
                                        Dimension propValueSize = new Dimension(200,
                                                propComboBox.getPreferredSize().height);
                                        propComboBox.setPreferredSize(propValueSize);
                                        // 将组件添加到面板上
                                        centerPanel1.add(propComboBox, gbcPropCombo);
                                        this.propComponentMap.put(validPropName, propComboBox);

                                    } else {
                                        //dynamic LOV
                                        String[] dlov = lovProperty.getDlovList()
                                                .toArray(new String[0]);
                                        JComboBox<String> jComboBox = new JComboBox<>(dlov);
                                        GridBagConstraints gbcPropCombo = new GridBagConstraints();
                                        gbcPropCombo.gridx = 1;
                                        gbcPropCombo.gridy = propIndex;
                                        gbcPropCombo.anchor = GridBagConstraints.WEST;
                                        Dimension propValueSize = new Dimension(200,
                                                jComboBox.getPreferredSize().height);
                                        jComboBox.setPreferredSize(propValueSize);
                                        // 将组件添加到面板上
                                        centerPanel1.add(jComboBox, gbcPropCombo);
                                        this.propComponentMap.put(validPropName, jComboBox);
                                    }
                                } else {
                                    System.out.println("未获取到属性[" + name + "]配置的lov名称，请检查配置!");
                                    // A lov type without a name aborts the whole build and returns
                                    // null: no buttons are wired, nothing is shown and buildFrame
                                    // is not updated.
                                    return null;
                                }
                            }
                            propIndex++;
                        } else {
                            System.out.println(
                                    "首选项中配置的属性[" + name + "]信息中，未正确配置属性类型！");
                        }
                    } else {
                        System.out.println(
                                "首选项[" + preferenceName + "]配置格式不正确，请检查！");
                    }
                }
            } else {
                // 弹窗提示：获取选中类型对应的首选项失败
                MessageBox.post(
                        "获取首选项" + preferenceName + "配置信息失败，请检查配置是否正确！",
                        "提示", 2);
                // An empty type preference also aborts with null after telling the user, leaving
                // no window open.
                return null;
            }
        } else {
            // Without a preference name for the chosen type the form still opens, with only the ID
            // row and the buttons.
            System.out.println(
                    "未找到选中类型对应的首选项，请检查首选项SB6_Create_LS_Design配置是否正确！");
        }

        // 初始化按钮并添加到底部面板
        this.closeButton = new JButton("关闭");
        buttomPanel1.add(this.closeButton);

        // Both buttons are created afresh for each form and report to this object, so the field
        // references now point at this form's buttons.
        this.buildButton = new JButton("新建");
        buttomPanel1.add(this.buildButton);

        // 绑定两个按钮到事件监听器
        this.closeButton.addActionListener(this);
        this.buildButton.addActionListener(this);

        frame.add(centerPanel1, BorderLayout.CENTER);
        // 将底部面板添加到主面板的底部
        frame.add(buttomPanel1, BorderLayout.SOUTH);

        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setResizable(true);
        //设置对话框首选尺寸
        frame.setPreferredSize(new Dimension(800, 600));

        frame.pack();
        // 让窗口居中显示
        UIUtilities.centerToScreen(frame);
        frame.setVisible(true);

        // These refresh the chooser frame, not the new form.
        this.revalidate();
        this.repaint();

        // Stored last, after the form is visible; the close and create branches of actionPerformed
        // dispose this frame.
        this.buildFrame = frame;

        return frame;

    }

    /**
     * 绘制多层lov
     *
     * @param lovRowMap
     * @param lovMaps
     * @return
     */
    private DefaultMutableTreeNode generateLovTreeNode(Map<String, String> lovRowMap, Map<String, Map<String, String>> lovMaps) {
        // The root carries a single space as its label and gets one child per top-level entry,
        // each expanded through createLovSubTree; e.g. {Steel→S1} with rMap holding S1→{Plate→P1}
        // gives root → Steel → Plate.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(" ");
        for (Map.Entry<String, String> entry : lovRowMap.entrySet()) {
            DefaultMutableTreeNode subTree = createLovSubTree(entry.getKey(), entry.getValue(), lovMaps);
            root.add(subTree);
        }
        return root;
    }

    /**
     * 拆分传入的map键值对，递归生成节点
     *
     * @param parent    节点显示值
     * @param currentId 节点对应的真值
     * @param lovMaps   lov名称与其显示值/真值映射的关联关系
     * @return 拼接后的树节点
     */
    private DefaultMutableTreeNode createLovSubTree(String parent, String currentId,
                                                    Map<String, Map<String, String>> lovMaps) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(parent);
        // Children come from the rMap entry named by this node's real value, not its display text;
        // a value with no stored LOV of that name becomes a leaf.
        Map<String, String> childLovMap = lovMaps.get(currentId);
        if (childLovMap != null && !childLovMap.isEmpty()) {
            for (Map.Entry<String, String> childEntry : childLovMap.entrySet()) {
                DefaultMutableTreeNode childNode = createLovSubTree(childEntry.getKey(), childEntry.getValue(), lovMaps);
                node.add(childNode);
            }
        }
        return node;
    }

    /**
     * 获取动态lov的值
     *
     * @param lov
     * @return
     * @throws Exception
     */
    public String[] getDynamicLOV(TCComponentListOfValues lov) throws Exception {
        // Asks LOVService for the first page of the dynamic LOV, sorted by object_name and capped
        // at 100 rows, and keeps only display text.
        Vector<String> lovDisplayValueList = new Vector<String>();

        LOVService lovService = LOVService.getService(this.tcSession);

        LOV.InitialLovData input = new LOV.InitialLovData();
        LOV.LovFilterData filter = new LOV.LovFilterData();
        filter.sortPropertyName = "object_name";
        filter.order = 1;
        filter.numberToReturn = 100;
        filter.maxResults = 100;

        input.lov = lov;
        input.filterData = filter;

        LOV.LOVSearchResults result = lovService.getInitialLOVValues(input);
        for (LOV.LOVValueRow row : result.lovValues) {
            Map<String, String[]> map = row.propDisplayValues;
            // Every property of a row contributes the first of its display values, so a row with
            // two display properties adds two entries.
            for (String key : map.keySet()) {
                lovDisplayValueList.add(map.get(key)[0]);
            }
        }
        return lovDisplayValueList.toArray(new String[lovDisplayValueList.size()]);
    }

    /**
     * 获取选中对象id属性值
     *
     * @param selectComponent
     * @return
     * @throws TCException
     */
    private String getIdValue(InterfaceAIFComponent selectComponent) throws TCException {
        // e.g. item_id "AB_12" yields "AB12"; an empty or null item_id yields null, and any
        // selection that is neither a revision nor a folder also yields null.
        if (selectComponent instanceof TCComponentItemRevision) {
            System.out.println("当前选中对象是版本对象，开始获取创建界面的ID属性值");
            TCComponentItemRevision itemRevision = (TCComponentItemRevision) selectComponent;
            String idValue = itemRevision.getStringProperty("item_id");
            if (idValue != null && !idValue.equals("")) {
                return idValue.replace("_", "");
            } else {
                return null;
            }
        } else if (selectComponent instanceof TCComponentFolder) {
            System.out.println("当前选中对象是文件夹对象，创建界面的ID属性值置空");
            return "";
        }
        return null;
    }

    /**
     * 去除字符串中的所有*
     *
     * @param str 原始字符串
     * @return 去除*后的字符串，如果输入为null或空则返回空字符串
     */
    public String removeAsterisk(String str) {
        // e.g. "*名称*" gives "名称"; null and empty input both give an empty string, so the name
        // comparisons in createItem never see null.
        if (str == null || str.isEmpty()) {
            return "";
        }
        return str.replaceAll("\\*", "");
    }

    /**
     * 获取lov的显示值与真值映射，并递归把以真值命名的子lov记录到rMap中
     *
     * @param session 会话
     * @param lovName lov名称
     * @return 显示值到真值的映射
     */
    public static Map<String, String> getLOVDisplay_value(TCSession session, String lovName) throws TCException {

        Map<String, String> displayValues = new HashMap<>();
        // Each real value is looked up in turn as an LOV name, so a value equal to another LOV's
        // name pulls that LOV's entries into rMap too; values that name no LOV end the recursion
        // through the null check.
        TCComponentListOfValues lov = TCLOVUtil.findLOVByName(session, lovName);
        if (lov != null) {
            String[] realval = lov.getListOfValues().getStringListOfValues();
            for (int i = 0; i < realval.length; i++) {
                String disval = lov.getListOfValues().getDisplayableValue(realval[i]);
                // Display text is the key, so two real values with the same display text keep only
                // the later one.
                displayValues.put(disval, realval[i]);
                getLOVDisplay_value(session, realval[i]);
            }
        }
        // Only non-empty maps are stored, so rMap holds no empty level and createLovSubTree makes
        // a leaf wherever a level is absent.
        if (!displayValues.isEmpty())
            CreateTempDrawingDialog.rMap.put(lovName, displayValues);
        return displayValues;
    }
}
