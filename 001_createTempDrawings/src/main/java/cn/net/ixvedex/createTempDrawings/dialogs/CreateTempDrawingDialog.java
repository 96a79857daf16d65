/*
 * Builds a two-step Swing window in the Teamcenter rich client that creates a temporary drawing
 * item under the selected folder or item revision. The constructor reads the preference
 * SB6_Create_LS_Design and shows a chooser of display names. Each entry of that preference takes
 * the form display name=business type=property preference name. Confirming disposes the chooser
 * and builds a second frame whose fields come from the chosen type's own property preference. One
 * instance listens to all three buttons and shares state between the steps: the raw type entries,
 * the property entries, the label-to-control map and the LOV display-to-real maps. The create
 * button checks required fields, then createItem makes one createObjects call, links the new item
 * to the selection, writes deferred master-form values and flags the revision.
 */
package cn.net.ixvedex.createTempDrawings.dialogs;

import cn.net.ixvedex.createTempDrawings.pojo.LovProperty;
import cn.net.ixvedex.createTempDrawings.utils.TCLOVUtil;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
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

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * One object serves both windows: it is the chooser frame itself and also the ActionListener for
 * the chooser's confirm button and the second frame's close and create buttons, so actionPerformed
 * tells them apart only by the event source.
 */
public class CreateTempDrawingDialog extends JFrame implements ActionListener {
    private static final Logger logger = LogManager.getLogger(CreateTempDrawingDialog.class);
    // 声明application
    private AbstractAIFApplication application;
    // 声明区域、会话
    private TCSession tcSession;
    // 声明组件
    private InterfaceAIFComponent selectComponent;
    // 声明对象类型相关组件
    private JLabel drawingObjTypeLabel;
    /**
     * Lists display names taken only from well-formed type entries; its selection is read again
     * after the chooser is disposed, by getSelectTypePreferenceName and createItem, to find the
     * property preference and the business type.
     */
    private JComboBox<String> drawingObjTypeComboBox;
    private JButton okButton;
    // 声明按钮
    private JButton button1;
    private JButton button2;

    /**
     * Raw entries of SB6_Create_LS_Design, filled in the constructor; every later lookup of a
     * business type or property preference splits these again on '='.
     */
    private List<String> drawingObjTypeInfos = new ArrayList<String>();
    // 声明构建窗口Frame，用于根据选中类型构建，用于关闭该frame
    private JFrame buildFrame;
    // 声明选中的类型对应的首选项匹配的属性值
    private String currentChoosePropPreferenceName;
    // 声明ID、版本组件
    private JLabel idLabel;
    /**
     * Created in buildDrawingObjTypeFrame only when getIdValue returns non-null; for a folder
     * selection it starts empty, for a revision it holds that revision's item_id without
     * underscores.
     */
    private JTextField idTextField;
    private JLabel revLabel;
    /**
     * Offers the single revision choice S01; its selection becomes item_revision_id in createItem.
     */
    private JComboBox<String> revComboBox;
    // 动态属性信息集合
    private List<String> showPropsInfoList = new ArrayList<String>();
    // 关闭、新建按钮
    private JButton closeButton;
    /**
     * closeButton and buildButton are recreated on every build of the second frame, and
     * actionPerformed compares the event source against the latest instances.
     */
    private JButton buildButton;
    // 时间显示格式
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    // 首选项对象中属性信息列表List
    private List<String> preferencePropList = new ArrayList<String>();
    // 界面显示属性对应的Map
    private Map<String, JComponent> propComponentMap = new HashMap<String, JComponent>();
    // Lov信息对象列表
    private List<LovProperty> lovPropertyList = new ArrayList<LovProperty>();

    /**
     * Stores the application, its session and the selection, then loads the type entries. An empty
     * preference shows a message and returns before initUI, so no window appears; any exception
     * while building the chooser is printed and the frame stays hidden.
     */
    public CreateTempDrawingDialog(AbstractAIFApplication app, final InterfaceAIFComponent component) {
        // 首选项配置信息，获取“对象类型-首选项key”映射，并加载至控件中显示
        logger.info("haihaihai");
        try {
            this.application = app;
            this.tcSession = (TCSession) this.application.getSession();
            this.selectComponent = component;
            System.out.println("开始加载创建临时图纸面板！");
            logger.info("开始加载创建临时图纸面板！");
            // 获取首选项SB6_Create_LS_Design中的信息
            List<String> preferenceList = this.getPreferenceInfos("SB6_Create_LS_Design");
            // An empty list means the preference is missing or has no values, because
            // getPreferenceInfos returns an empty list rather than null.
            if (preferenceList.isEmpty() || preferenceList.size() <= 0) {
                MessageBox.post("获取首选项SB6_Create_LS_Design配置信息失败，请检查配置是否正确！", "提示", 2);
                return;
            }
            if (drawingObjTypeInfos != null && drawingObjTypeInfos.size() > 0) {
                drawingObjTypeInfos.clear();
            }
            // Entries are copied as they are; malformed ones are filtered out only when display
            // names are taken in getDrawingObjTypeShowName.
            drawingObjTypeInfos.addAll(preferenceList);
            initUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the multi-valued string preference into a new list, keeping its order. A missing or
     * empty preference yields an empty list, never null, and both callers rely on that in their
     * checks. It is called for the type list and again for the chosen type's property list.
     */
    public List<String> getPreferenceInfos(String preferenceName) {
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

    /**
     * Builds and shows the chooser: a label and a non-editable combo of display names on row 0 of
     * a grid bag panel, with the confirm button in a flow panel below. If no entry has exactly
     * three parts it returns before adding anything, leaving the frame hidden.
     */
    private void initUI() throws Exception {
        // 设置窗口标题
        setTitle("请选择图纸类型");
        // 设置窗口大小
        setSize(400, 500);
        // 设置窗口布局为BorderLayout
        setLayout(new BorderLayout());

        // 创建中间面板，并设置GridBagLayout布局
        JPanel centerPanel = new JPanel(new GridBagLayout());

        // 创建底部面板，并设置FlowLayout布局
        JPanel buttomPanel = new JPanel(new FlowLayout());

        // 图纸对象类型标签和下拉框
        drawingObjTypeLabel = new JLabel("图纸对象类型\t\t");
        List<String> typList = getDrawingObjTypeShowName();
        if (typList.isEmpty() || typList.size() <= 0) {
            System.out.println("获取图纸对象类型失败，请检查相关首选项是否配置正确！");
            return;
        }
        String[] drawingTypes = typList.toArray(new String[0]);
        drawingObjTypeComboBox = new JComboBox<>(drawingTypes);

        // 设置图纸对象类型下拉框的首选大小
        drawingObjTypeComboBox.setPreferredSize(new Dimension(200, drawingObjTypeComboBox.getPreferredSize().height));
        drawingObjTypeComboBox.setEditable(false);

        // 创建GridBagConstraints对象
        // 加载组件
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        // The 12-pixel right inset separates the label in column 0 from the combo in column 1 of
        // the same row.
        gbc.insets = new Insets(0, 0, 0, 12);
        centerPanel.add(drawingObjTypeLabel, gbc);
        gbc.gridx = 1;
        centerPanel.add(drawingObjTypeComboBox, gbc);

        // 创建按钮并加载组件
        okButton = new JButton("确认");
        buttomPanel.add(okButton);
        add(centerPanel, BorderLayout.CENTER);
        add(buttomPanel, BorderLayout.SOUTH);
        // The chooser's only button reports to this object; actionPerformed disposes the chooser
        // and opens the create frame.
        okButton.addActionListener(this);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // 将Frame设置为可改变大小
        setResizable(true);
        // 设置Frame的首选大小
        setPreferredSize(new Dimension(800, 600));
        // pack sizes the frame from the 800 by 600 preferred size just set, so the earlier 400 by
        // 500 setSize does not decide the final size.
        pack();
        UIUtilities.centerToScreen(this);
        setVisible(true);
        revalidate();
        repaint();
    }

    /**
     * Returns an inherited value only for property entries that have a fourth field of the form
     * Location.name, read from the selected revision. Item reads its item, Rev the revision
     * itself, and Form its master form through IMAN_master_form_rev. A three-part entry, a folder
     * selection or an unknown location gives null, and createItem then keeps the value typed in
     * the window. Example: Code=Rev.x_code=string=Item.item_id gives x_code the selected item's
     * item_id.
     */
    public String getSourceValue(String[] split) throws TCException {
        String value = null;
        if (split.length == 4) {
            // 若当前属性存在需要获取上一级获取数据的，如：ID需要获取当前版本对象ID的源数据
            String propSource = split[3];
            // 拆分成Item位置、属性
            String[] sourceArr = propSource.split("\\.");
            if (sourceArr.length > 0) {
                String sourceLocation = sourceArr[0];
                String sourceTrueName = sourceArr[1];
                if (selectComponent instanceof TCComponentItemRevision) {
                    // 从选中的版本对象上读取继承值
                    TCComponentItemRevision itemRevision = (TCComponentItemRevision) selectComponent;
                    TCComponentItem item = itemRevision.getItem();
                    if (sourceLocation.equals("Item")) {
                        value = item.getStringProperty(sourceTrueName);
                    } else if (sourceLocation.equals("Rev")) {
                        value = itemRevision.getStringProperty(sourceTrueName);
                    } else if (sourceLocation.equals("Form")) {
                        // A revision with no master form leaves the value null, so the typed value
                        // is used instead.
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
     * Gathers the window's values into one CreateIn for the chosen business type, holding a
     * CreateInput for its Revision type as compound input, and creates both in one service call.
     * Item and revision string, date and LOV values go straight into those inputs. Form values are
     * queued in formList and written after creation, because the master form exists only then.
     * Partial errors raise a TCException carrying the first message, which actionPerformed shows
     * to the user.
     */
    public void createItem() throws Exception {
        List<String[]> formList = new ArrayList<String[]>();
        DataManagement.CreateIn itemDef = new DataManagement.CreateIn();
        DataManagement.CreateInput itemRevisionDef = new DataManagement.CreateInput();
        if (drawingObjTypeInfos != null && drawingObjTypeInfos.size() > 0) {
            // 声明业务类型、id、版本
            String itemType = null, item_id = null, item_revision_id = null;
            // Read from the chooser combo, which keeps its selection after that window has been
            // disposed.
            String chooseType = (String) drawingObjTypeComboBox.getSelectedItem();
            // 遍历获取所选类型对应的业务类型名称
            for (String drawingObjTypeInfo : drawingObjTypeInfos) {
                String[] types = drawingObjTypeInfo.split("=");
                if (chooseType.equals(types[0])) {
                    itemType = types[1];
                    break;
                }
            }
            System.out.println("新建图纸对象类型为：" + itemType);
            // 获取界面ID、版本的值
            for (Map.Entry<String, JComponent> entry : propComponentMap.entrySet()) {
                String key = entry.getKey();
                // 若当前控件是Id的控件，则获取值
                if (key.equals("ID*")) {
                    item_id = getComponentValue(entry.getValue());
                }
                // 若当前控件是修订版本控件，则获取值
                else if (key.equals("版本")) {
                    item_revision_id = getComponentValue(entry.getValue());
                }
            }
            itemDef.data.boName = itemType;
            itemDef.data.stringProps.put("item_id", item_id);
            // The revision business type is the item type plus the suffix Revision, e.g. Abc gives
            // AbcRevision.
            itemRevisionDef.boName = itemType + "Revision";
            // The whole property and create step runs only when a revision id was read; otherwise
            // nothing is created and only a console message is printed.
            if (item_revision_id != null) {
                itemRevisionDef.stringProps.put("item_revision_id", item_revision_id);

                System.out.println("已有属性条目-组件数量=" + propComponentMap.size());
                // 获取首选项配置属性，与界面的属性进行对应
                // 获取其他属性值
                for (Map.Entry<String, JComponent> entry : propComponentMap.entrySet()) {
                    String key = entry.getKey();
                    JComponent component = entry.getValue();
                    // 拿到Key后，去首选项中获取配置项信息进行配置
                    // 获取当前控件的属性值
                    String value = getComponentValue(component);
                    // 计数器，若首选项配置中找到对应属性名称就加1
                    // 表示已经处理对应的配置项了，防止配置项不一致
                    int tag = 0;
                    for (String prop : preferencePropList) {
                        // 格式：属性名称=位置.属性真实名称=属性类型[=继承来源位置.属性真实名称]
                        String[] split = prop.split("=");
                        if (split != null && split.length > 0) {
                            // 当前首选项配置属性名称
                            String propName = split[0];
                            // 属性通过.进行拆分成长度为2，获取到对应的属性读取位置（Item\Rev\Form）、属性名称
                            String[] locationParts = split[1].split("\\.");
                            String location = null;
                            String trueName = null;
                            if (locationParts.length > 0) {
                                // 属性位置
                                location = locationParts[0];
                                // 属性识别字符串
                                trueName = locationParts[1];
                            } else {
                                System.out.println("首选项中配置的属性信息【" + split[1] + "】异常！（不存在.符号）请检查配置");
                            }
                            // 属性值类型
                            String typeString = split[2];
                            // 去掉*的属性名称
                            String configName = removeAsterisk(propName);
                            // 界面属性名称去掉*
                            String showName = removeAsterisk(key);
                            // 若首选项配置中属性key等于当前key
                            if (configName.equals(showName)) {
                                // Names are compared with all asterisks removed on both sides, so
                                // a control keyed Name* matches an entry named *Name or Name.
                                tag++;
                                // 属性类型：string、date、lov
                                System.out.println("开始赋值属性：" + propName + "，对应的属性值：" + value);

                                // 该方法：获取继承源数据的属性值
                                String sourceValue = getSourceValue(split);
                                if (sourceValue != null) {
                                    System.out.println("需要获取继承值：" + sourceValue);
                                    value = sourceValue;
                                }

                                System.out.println(propName + "=>" + value);
                                // 若当前属性赋值在Item上
                                if (location.equals("Item")) {
                                    // 若属性类型为string
                                    if (typeString.equals("string")) {
                                        // String values are stored as they are, including empty
                                        // text or null.
                                        itemDef.data.stringProps.put(trueName, value);
                                    }
                                    // 若属性类型为date
                                    else if (typeString.equals("date") && value != null) {
                                        // Parses the text built by getComponentValue, whose month
                                        // has no leading zero and which ends in 00:00, so it fits
                                        // this pattern; a null date adds nothing for this
                                        // property.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd HH:mm");
                                        Date date = sdf.parse(value);
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(date);
                                        itemDef.data.dateProps.put(trueName, calendar);
                                    }
                                    // 若属性类型为lov
                                    else if (typeString.split(":")[0].equals("lov")) {
                                        // lov值的真实值获取
                                        String trueValue = getLovTrueValue(trueName, value, lovPropertyList);
                                        // The combo shows display values; getLovTrueValue maps the
                                        // chosen one back to its real value through the LOV
                                        // property with the same real name, or gives null.
                                        itemDef.data.stringProps.put(trueName, trueValue);
                                    }
                                }

                                // 若当前属性赋值在Item_Revision上
                                else if (location.equals("Rev")) {
                                    // 若属性类型为string
                                    if (typeString.equals("string")) {
                                        itemRevisionDef.stringProps.put(trueName, value);
                                    }
                                    // 若属性类型为date
                                    else if (typeString.equals("date") && value != null) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd HH:mm");
                                        Date date = sdf.parse(value);
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(date);
                                        // Same conversion as the item branch, written into the
                                        // revision input instead.
                                        itemRevisionDef.dateProps.put(trueName, calendar);
                                    }
                                    // 若属性类型为lov
                                    else if (typeString.split(":")[0].equals("lov")) {
                                        // lov值的真实值获取
                                        String trueValue = getLovTrueValue(trueName, value, lovPropertyList);
                                        itemRevisionDef.stringProps.put(trueName, trueValue);
                                    }
                                }
                                // 若当前属性赋值在Form上
                                else if (location.equals("Form")) {
                                    // 创建一个数组用于存放表单属性，分别存放属性名、属性值、属性类型
                                    String[] formPropInfos = new String[] { trueName, value, typeString };
                                    // Form values keep their raw text and type string here; LOV
                                    // conversion and parsing happen later in setFormProperty and
                                    // setTCPropertyValue.
                                    formList.add(formPropInfos);
                                } else {
                                    System.out.println("首选项中配置了意料之外的属性位置。");
                                }
                            }
                        } else {
                            System.out.println("首选项中配置的属性信息【" + prop + "】异常！(不存在=符号)请检查配置");
                        }
                    }
                    // 若配置项没有一条是匹配了界面属性的，则报错提示
                    if (tag == 0) {
                        // An unmatched control is only reported; its value reaches the create
                        // input only if it is the ID or version control.
                        System.out.println("属性条目[" + key + "]未在首选项配置中找到对应的配置");
                    }
                }
                System.out.println("0");
                // 将版本创建信息作为复合创建输入挂到Item创建信息下
                itemDef.data.compoundCreateInput.put("revision", new DataManagement.CreateInput[] { itemRevisionDef });
                DataManagementService dmService = DataManagementService.getService(tcSession);
                // One createObjects call creates the item and, through the compound input keyed
                // revision, its first revision.
                DataManagement.CreateResponse createObjResponse = dmService.createObjects(new DataManagement.CreateIn[] { itemDef });

                // 处理报错
                if (createObjResponse.serviceData.sizeOfPartialErrors() == 0) {
                    // Output objects are told apart by type: the item is linked to the selection,
                    // and the revision gets its form values and flag.
                    for (DataManagement.CreateOut out : createObjResponse.output) {
                        for (TCComponent obj : out.objects) {
                            // 按类型处理创建出的对象
                            if (obj instanceof TCComponentItem) {
                                TCComponentItem item = (TCComponentItem) obj;
                                // 对创建成功后的零件进行加锁、赋值、保存、解锁操作
                                item.lock();
                                try {
                                    System.out.println("开始挂载新建临时图纸到选中对象下");

                                    // A folder receives the item in contents, and a selected
                                    // revision receives it under SB6_LSSJRelation; any other
                                    // selection leaves the item unlinked.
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
                                    // 最后，对零件进行保存，然后进行解锁，确保更改已生效。
                                    item.save();
                                    item.unlock();
                                }
                            } else if (obj instanceof TCComponentItemRevision) {
                                TCComponentItemRevision itemRev = (TCComponentItemRevision) obj;
                                // Form values are written first, under their own lock on the
                                // master form; a failure is printed and the revision is still
                                // processed.
                                if (!setFormProperty(itemRev, formList)) {
                                    System.out.println("表单属性设置失败！");
                                }
                                // 对创建成功后的版本进行加锁、赋值、保存、解锁操作
                                itemRev.lock();
                                try {
                                    // Marks the created revision by setting sb6_ifls to the
                                    // literal string 是.
                                    itemRev.setStringProperty("sb6_ifls", "是");
                                } catch (Exception e) {
                                    System.out.println("itemRev处理异常：");
                                    e.printStackTrace();
                                } finally {
                                    // 最后，对版本进行保存，然后进行解锁，确保更改已生效。
                                    itemRev.save();
                                    itemRev.unlock();
                                }
                            }
                        }
                    }
                } else {
                    // Only the first message of the first partial error is carried;
                    // actionPerformed catches it, shows it and keeps the create frame open.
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
     * Finds the first LovProperty whose real property name matches, then looks up the display text
     * in its display-to-real map. Returns null when no LovProperty matches or the text is not one
     * of its display values, e.g. a null selection from an empty combo.
     */
    private String getLovTrueValue(String trueName, String lovShowName, List<LovProperty> lovProperties) {
        for (LovProperty lovProperty : lovProperties) {
            if (trueName.equals(lovProperty.getPropTrueName())) {
                Map<String, String> lovMap = lovProperty.getLovMap();
                return lovMap.get(lovShowName);
            }
        }
        System.out.println("未获取到lov-[" + lovShowName + "]的真实值");
        return null;
    }

    /**
     * Writes the queued Form entries, each a name, value and type, to the created revision's
     * master form under one lock. Returns true when there is nothing to write or the loop
     * finishes, and false when the loop throws or fetching, locking or saving throws a
     * TCException. Once the form is locked, finally saves and unlocks it in every case, the early
     * return for an empty list included.
     */
    private boolean setFormProperty(TCComponent component, List<String[]> formList) {
        try {
            TCComponentForm form = (TCComponentForm) component.getRelatedComponent("IMAN_master_form_rev");
            // 对表单进行加锁、赋值、保存、解锁操作
            form.lock();
            try {
                if (formList.size() > 0) {
                    System.out.println("开始处理表单数据");
                    for (String[] forms : formList) {
                        String finalPropValue = null;
                        if (forms.length == 3) {
                            // 属性名称
                            String tNameString = forms[0];
                            // 属性值
                            String tValueString = forms[1];
                            // 属性类型：string、date、lov:lovName
                            String tTypeString = forms[2];
                            // 若当前属性是lov属性，需要根据界面显示值获取对应的真实值
                            if (tTypeString.contains("lov")) {
                                finalPropValue = getLovTrueValue(tNameString, tValueString, lovPropertyList);
                            } else {
                                finalPropValue = tValueString;
                            }
                            System.out.println("设置表单属性[" + tNameString + "]=" + finalPropValue);

                            // setTCPropertyValue converts the text to the property's own type, so
                            // Form date entries are parsed there rather than in createItem.
                            setTCPropertyValue(form, tNameString, finalPropValue);
                        }
                    }
                    System.out.println("表单属性赋值完成！");
                } else {
                    System.out.println("没有需要赋值的表单属性！");
                    return true;
                }
            } catch (Exception e) {
                System.out.println("表单处理异常：");
                e.printStackTrace();
                return false;
            } finally {
                // 最后，对表单进行保存，然后进行解锁，确保更改已生效。
                form.save();
                form.unlock();
            }
            return true;
        } catch (TCException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sets one property according to the type code of its TCProperty, converting the value from
     * its text form when it is not already the matching Java type. A missing property is logged
     * and skipped, and unhandled type codes do nothing. Any exception, including a parse error or
     * a null value reaching toString, is printed, and the setter is not reached.
     */
    public static void setTCPropertyValue(TCComponent item, String propertyName, Object value) {
        try {
            String type = item.getType();
            TCProperty tcProperty = item.getTCProperty(propertyName);
            String uid = item.getUid();
            if (tcProperty == null) {
                System.out.println("对象：" + uid + "，类型：" + type + "中不存在属性：【" + propertyName);
                return;
            }
            switch (tcProperty.getPropertyType()) {
            // 字符串
            case 8:
                tcProperty.setStringValue(value.toString());
                break;
            // 双精度
            case 3:
                if (value instanceof Double) {
                    tcProperty.setDoubleValue((Double) value);
                } else {
                    double parseDouble = Double.parseDouble(value.toString());
                    tcProperty.setDoubleValue(parseDouble);
                }
                break;
            // 日期
            case 2:
                if (value instanceof Date) {
                    tcProperty.setDateValue((Date) value);
                } else {
                    // Uses the same pattern as createItem, so date text from getComponentValue
                    // parses here.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd HH:mm");
                    tcProperty.setDateValue(sdf.parse(value.toString()));
                }
                break;
            // 整数
            case 5:
                if (value instanceof Integer) {
                    tcProperty.setDoubleValue((Integer) value);
                } else {
                    int parseInt = Integer.parseInt(value.toString());
                    tcProperty.setDoubleValue(parseInt);
                }
                break;
            // 字符串数组
            case 15:
                // The value must already be a String array; text input fails the cast, and the
                // exception is caught below.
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
     * Returns the display names, in preference order, of entries that split into exactly three
     * parts on '='. Other entries are printed and skipped, so the chooser never offers a type that
     * getSelectTypePreferenceName could not resolve.
     */
    private List<String> getDrawingObjTypeShowName() {
        List<String> drawingObjTypeList = new ArrayList<String>();
        if (drawingObjTypeInfos != null && drawingObjTypeInfos.size() > 0) {
            for (int i = 0; i < drawingObjTypeInfos.size(); i++) {
                // 格式：显示名称=对象类型=属性配置首选项名称
                String drawingObjTypeInfo = drawingObjTypeInfos.get(i);
                String[] drawingObjTypeInfoArray = drawingObjTypeInfo.split("=");
                if (drawingObjTypeInfoArray.length == 3) {
                    drawingObjTypeList.add(drawingObjTypeInfoArray[0]);
                } else {
                    System.out.println("配置信息：[" + drawingObjTypeInfo + "]格式不正确，请检查相关首选项是否配置正确！");
                }
            }
        }
        return drawingObjTypeList;
    }

    // 根据选中的类型获取对应的属性配置首选项名称
    private String getSelectTypePreferenceName() {
        // 返回值
        String returnValue = null;
        // 获取当前选中值
        String chooseType = (String) drawingObjTypeComboBox.getSelectedItem();
        // The first three-part entry whose display name equals the selection wins, and its third
        // field is returned. No match or a null selection gives null, which
        // buildDrawingObjTypeFrame reports as a missing configuration.
        if (drawingObjTypeInfos != null && drawingObjTypeInfos.size() > 0) {
            for (int i = 0; i < drawingObjTypeInfos.size(); i++) {
                // 格式：显示名称=对象类型=属性配置首选项名称
                String drawingObjTypeInfo = drawingObjTypeInfos.get(i);
                String[] drawingObjTypeInfoArray = drawingObjTypeInfo.split("=");
                // 确保格式正常
                if (drawingObjTypeInfoArray.length == 3) {
                    // 获取对象类型名称
                    String typeName = drawingObjTypeInfoArray[0];
                    // 判定是否相等
                    if (chooseType != null && typeName != null && chooseType.equals(typeName)) {
                        // 若相同就把对应的首选项名称放到返回值里后直接返回
                        returnValue = drawingObjTypeInfoArray[2];
                        return returnValue;
                    }
                } else {
                    System.out.println("配置信息：[" + drawingObjTypeInfo + "]格式不正确，请检查相关首选项是否配置正确！");
                }
            }
        }
        return returnValue;
    }

    /**
     * Dispatches on the event source. Confirm closes the chooser and builds the create frame, and
     * Close disposes the create frame. Create validates required fields, then creates; on failure
     * it shows a message and keeps the frame open, on success it disposes the frame. Exceptions
     * outside these inner handlers are dropped silently.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        try {
            if (source.equals(okButton)) {
                // 获取当前选中值
                String chooseType = (String) drawingObjTypeComboBox.getSelectedItem();
                System.out.println("当前选中图纸对象类型=" + chooseType);
                // Disposing first hides the chooser, yet its combo keeps the selection that later
                // steps read.
                this.dispose();
                try {
                    this.buildDrawingObjTypeFrame();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;
            }
            // 关闭按钮触发逻辑
            if (source.equals(closeButton)) {
                System.out.println("触发‘关闭’按钮");
                this.buildFrame.dispose();
                return;
            }
            // 新建按钮触发逻辑
            if (source.equals(buildButton)) {
                System.out.println("触发‘新建’按钮");
                // A failed check has already shown its message in checkRequiredProp, so only a
                // console line follows here.
                if (checkRequiredProp()) {
                    System.out.println("校验已通过！");
                    try {
                        createItem();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        MessageBox.post("创建临时图纸失败：" + e2.getMessage(), "提示", 2);
                        return;
                    }
                    System.out.println("创建临时图纸完成！");
                    this.buildFrame.dispose();
                    return;
                }
                System.out.println("校验未通过！");
                return;
            }
        } catch (Exception e1) {
        }
    }

    /**
     * Returns false at the first control whose key contains an asterisk and whose value is null or
     * empty, after naming it in a message. Keys without an asterisk pass even when empty, and an
     * empty map passes. Because the map is a HashMap, which missing field is reported first does
     * not follow the on-screen order.
     */
    private boolean checkRequiredProp() {
        System.out.println("propComponentMap.size=" + propComponentMap.size());
        if (propComponentMap.size() > 0) {
            for (Map.Entry<String, JComponent> entry : propComponentMap.entrySet()) {
                String key = entry.getKey();
                JComponent value = entry.getValue();
                // 判定属性值是否为空
                Object componentValue = getComponentValue(value);
                // 若key是必填项且componentValue为空，就提示并返回校验失败
                if (key.contains("*") && (componentValue == null || componentValue.equals(""))) {
                    MessageBox.post("必填项属性【" + key + "】不可为空！", "提示", 2);
                    return false;
                } else {
                    System.out.println(">>>" + key + ": " + componentValue);
                }
            }
        }
        return true;
    }

    /**
     * Reads a control's value as text: a text field's text, a combo's selected item, or a
     * DateButton's date formatted for the parse pattern used on creation. Any other control, or an
     * unset date, gives null.
     */
    public String getComponentValue(JComponent component) {
        System.out.println("开始根据不同类型的组件取值");
        if (component instanceof JTextField) {
            // 对象是文本框
            System.out.println("JTextField");
            JTextField textField = (JTextField) component;
            return textField.getText();
        } else if (component instanceof JComboBox) {
            // 对象是下拉列表
            System.out.println("JComboBox");
            JComboBox<String> comboBox = (JComboBox<String>) component;
            return (String) comboBox.getSelectedItem();
        } else if (component instanceof DateButton) {
            System.out.println("DateButton");
            // 对象是日期控件
            DateButton dateButton = (DateButton) component;
            Date date = dateButton.getDate();
            if (date == null) {
                return null;
            } else {
                // Formats as yyyy-MM-dd, strips only a leading zero of the month and appends
                // midnight, producing the yyyy-M-dd HH:mm form that createItem and
                // setTCPropertyValue parse; month 03 with day 05 ends as -3-05, while months 10 to
                // 12 stay unchanged.
                String dateInput = dateFormat.format(date).replaceAll("(\\d{4})-0(\\d)-", "$1-$2-") + " 00:00";
                System.out.println("dateInput=" + dateInput);
                return dateInput;
            }
        } else {
            // 处理其他组件类型
            System.out.println("意料之外的组件！");
            return null;
        }
    }

    /**
     * Builds and shows the create frame for the chosen type and stores it in buildFrame. Rows 0
     * and 1 hold ID and version. Each property entry with at least three fields then gets a label
     * and, for string, date or lov types, a control stored in propComponentMap under that label;
     * other types get a label only. Returns null without showing anything when the type's property
     * preference is empty or a lov entry names no list.
     */
    public JFrame buildDrawingObjTypeFrame() throws TCException {
        System.out.println("创建新图纸界面！");
        // Clearing the shared map and lists first keeps controls and LOV maps from an earlier
        // build out of this one.
        propComponentMap.clear();
        lovPropertyList.clear();
        preferencePropList.clear();
        JFrame frame = new JFrame();
        // 设置窗口标题
        frame.setTitle("临时图纸创建界面");
        // 设置窗口大小
        setSize(400, 500);
        // 设置窗口布局为BorderLayout
        setLayout(new BorderLayout());

        // 创建中间面板，并设置GridBagLayout布局
        JPanel centerPanel1 = new JPanel(new GridBagLayout());

        // 创建底部面板，并设置FlowLayout布局
        JPanel buttomPanel1 = new JPanel(new FlowLayout());

        // ID、版本标签和控件
        idLabel = new JLabel("ID*");
        String idValue = getIdValue(selectComponent);
        if (idValue != null) {
            idTextField = new JTextField(idValue);
        }

        revLabel = new JLabel("版本");
        // 固定只有S01一个版本
        String[] revs = new String[] { "S01" };
        revComboBox = new JComboBox<>(revs);

        // 创建GridBagConstraints对象
        // 加载组件
        GridBagConstraints gbcIdLabel = new GridBagConstraints();
        gbcIdLabel.gridx = 0;
        gbcIdLabel.gridy = 0;
        gbcIdLabel.anchor = GridBagConstraints.WEST;
        gbcIdLabel.insets = new Insets(5, 5, 5, 5);
        centerPanel1.add(idLabel, gbcIdLabel);
        GridBagConstraints gbcIdField = new GridBagConstraints();
        gbcIdField.gridx = 1;
        gbcIdField.gridy = 0;
        gbcIdField.anchor = GridBagConstraints.WEST;
        Dimension textFieldSize = new Dimension(200, idTextField.getPreferredSize().height);
        // 设置文本框大小
        idTextField.setPreferredSize(textFieldSize);
        centerPanel1.add(idTextField, gbcIdField);
        // createItem looks up the fixed keys ID* and 版本, and the asterisk in ID* makes the ID
        // required in checkRequiredProp.
        propComponentMap.put("ID*", idTextField);

        GridBagConstraints gbcRevLabel = new GridBagConstraints();
        gbcRevLabel.gridx = 0;
        gbcRevLabel.gridy = 1;
        gbcRevLabel.anchor = GridBagConstraints.WEST;
        gbcRevLabel.insets = new Insets(5, 5, 5, 5);
        centerPanel1.add(revLabel, gbcRevLabel);
        GridBagConstraints gbcRevCombo = new GridBagConstraints();
        gbcRevCombo.gridx = 1;
        gbcRevCombo.gridy = 1;
        gbcRevCombo.anchor = GridBagConstraints.WEST;
        Dimension comboBoxSize = new Dimension(200, revComboBox.getPreferredSize().height);
        // 设置下拉列表大小
        revComboBox.setPreferredSize(comboBoxSize);
        centerPanel1.add(revComboBox, gbcRevCombo);
        propComponentMap.put("版本", revComboBox);
        // 首选项中获取属性信息
        String preferenceName = getSelectTypePreferenceName();
        // 属性从第三行开始布局
        int propIndex = 2;
        // With no matching property preference, only the ID and version rows are shown.
        if (preferenceName != null) {
            // 获取首选项中对应信息
            List<String> preferenceInfoList = getPreferenceInfos(preferenceName);
            // 若获取信息为空，提示后直接return
            if (preferenceInfoList == null || preferenceInfoList.size() <= 0) {
                MessageBox.post("获取首选项" + preferenceName + "配置信息失败，请检查配置是否正确！", "提示", 2);
                return null;
            }
            System.out.println("获取首选项[" + preferenceName + "]中的属性配置成功！");
            // 若没进入上面的if，就可以获取到需要的属性配置信息
            preferencePropList = preferenceInfoList;

            System.out.println("配置的属性数量 = " + preferencePropList.size());
            // 遍历属性配置信息列表，构建自定义属性
            for (String propInfo : preferencePropList) {
                System.out.println("开始处理首选项配置的属性信息：" + propInfo);
                // 小于三证明配置有问题
                String[] propConfigInfoArray = propInfo.split("=");
                // 属性验证标识符
                String validPropName = null;
                // Entries with fewer than three fields are reported and get no row, so propIndex
                // does not advance for them.
                if (propConfigInfoArray.length >= 3) {
                    // 获取属性名称
                    String name = propConfigInfoArray[0];
                    System.out.println("开始获取首选项配置属性[" + name + "]的信息");
                    // 属性作用位置、属性字段
                    String[] locationAndTruePropName = propConfigInfoArray[1].split("\\.");
                    // The second field must contain a dot, as in Location.name; only the name part
                    // is kept here, for the LOV property.
                    String trueName = locationAndTruePropName[1];
                    // 属性类型
                    String type = propConfigInfoArray[2];

                    // 若属性名称存在*就需要把*特殊处理
                    if (name != null && name.contains("*")) {
                        // 去除*后的真实属性名称
                        validPropName = removeAsterisk(name);
                        // Moves every asterisk to the end, e.g. *Name becomes Name*, so the label
                        // and map key mark a required field in one way that checkRequiredProp
                        // detects.
                        name = validPropName + "*";
                    }
                    // A name without an asterisk is used as the key unchanged.
                    validPropName = name;

                    // 创建Jlabel属性
                    JLabel propLabel = new JLabel(name);
                    // 加载到界面
                    GridBagConstraints gbcPropLabel = new GridBagConstraints();
                    gbcPropLabel.gridx = 0;
                    gbcPropLabel.gridy = propIndex;
                    gbcPropLabel.anchor = GridBagConstraints.WEST;
                    gbcPropLabel.insets = new Insets(5, 5, 5, 5);
                    centerPanel1.add(propLabel, gbcPropLabel);

                    // 根据类型生产对应控件
                    if (type != null) {
                        // A type such as lov:ListName splits into the control kind and the LOV
                        // name; string and date ignore any second part.
                        String[] typeParts = type.split(":");
                        String lovName = null, typeValue = typeParts[0];
                        if (typeParts.length == 2) {
                            lovName = typeParts[1];
                        }
                        if (typeValue.equals("string")) {
                            // 创建文本输入框
                            JTextField propTextField = new JTextField();
                            // 加载到界面
                            GridBagConstraints gbcPropCombo = new GridBagConstraints();
                            gbcPropCombo.gridx = 1;
                            gbcPropCombo.gridy = propIndex;
                            gbcPropCombo.anchor = GridBagConstraints.WEST;
                            Dimension propValueSize = new Dimension(200, propTextField.getPreferredSize().height);
                            propTextField.setPreferredSize(propValueSize);
                            centerPanel1.add(propTextField, gbcPropCombo);
                            propComponentMap.put(validPropName, propTextField);

                        } else if (typeValue.equals("date")) {
                            // 创建日期控件
                            DateButton dateButton = new DateButton(null, "yyyy-MM-dd", false, false, false);
                            // 加载到界面
                            GridBagConstraints gbcPropCombo = new GridBagConstraints();
                            gbcPropCombo.gridx = 1;
                            gbcPropCombo.gridy = propIndex;
                            gbcPropCombo.anchor = GridBagConstraints.WEST;
                            Dimension propValueSize = new Dimension(200, dateButton.getPreferredSize().height);
                            dateButton.setPreferredSize(propValueSize);
                            centerPanel1.add(dateButton, gbcPropCombo);
                            propComponentMap.put(validPropName, dateButton);

                        } else if (typeValue.equals("lov")) {
                            // Returning here leaves the partly built panel unshown and buildFrame
                            // unchanged.
                            if (lovName == null) {
                                System.out.println("未获取到属性[" + name + "]配置的lov名称，请检查配置!");
                                return null;
                            }
                            // 根据lovName去获取lov下拉列表，获取所有显示名称
                            Map<String, String> lovMap = getLOVDisplay_value(tcSession, lovName);
                            // 将该lovMap的显示值集合遍历存入数组，以满足下拉列表的创建与使用
                            String[] displayLovName = lovMap.keySet().toArray(new String[0]);
                            // 设置lov相关属性
                            LovProperty lovProperty = new LovProperty();
                            // The LovProperty, set with the property's real name and the
                            // display-to-real map, lets createItem and setFormProperty convert the
                            // selection back to a real value.
                            lovProperty.setPropName(name);
                            lovProperty.setPropTrueName(trueName);
                            lovProperty.setLov(true);
                            lovProperty.setLovMap(lovMap);
                            lovPropertyList.add(lovProperty);
                            // 创建下拉列表
                            JComboBox<String> propComboBox = new JComboBox<>(displayLovName);
                            // 加载到界面
                            GridBagConstraints gbcPropCombo = new GridBagConstraints();
                            gbcPropCombo.gridx = 1;
                            gbcPropCombo.gridy = propIndex;
                            gbcPropCombo.anchor = GridBagConstraints.WEST;
                            Dimension propValueSize = new Dimension(200, propComboBox.getPreferredSize().height);
                            propComboBox.setPreferredSize(propValueSize);
                            centerPanel1.add(propComboBox, gbcPropCombo);
                            propComponentMap.put(validPropName, propComboBox);
                        }
                    } else {
                        System.out.println("首选项中配置的属性[" + name + "]信息中，未正确配置属性类型！");
                    }
                    // 占位加1
                    propIndex++;
                } else {
                    System.out.println("首选项[" + preferenceName + "]配置格式不正确，请检查！");
                }
            }
        } else {
            System.out.println("未找到选中类型对应的首选项，请检查首选项SB6_Create_LS_Design配置是否正确！");
        }

        // 创建按钮并加载组件
        closeButton = new JButton("关闭");
        buttomPanel1.add(closeButton);
        buildButton = new JButton("新建");
        buttomPanel1.add(buildButton);
        // Both buttons report to this same listener, which either disposes buildFrame or runs the
        // create step.
        closeButton.addActionListener(this);
        buildButton.addActionListener(this);
        frame.add(centerPanel1, BorderLayout.CENTER);
        frame.add(buttomPanel1, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // 将Frame设置为可改变大小
        frame.setResizable(true);
        // 设置Frame的首选大小
        frame.setPreferredSize(new Dimension(800, 600));
        frame.pack();
        UIUtilities.centerToScreen(frame);
        frame.setVisible(true);
        revalidate();
        repaint();
        // Kept so that actionPerformed can dispose this frame after Close or after a successful
        // create.
        this.buildFrame = frame;
        return frame;
    }

    /**
     * Gives the starting ID. A selected revision gives its item_id with every underscore removed,
     * e.g. AB_12 becomes AB12, or null when that id is empty. A folder gives an empty string, and
     * any other selection gives null.
     */
    private String getIdValue(InterfaceAIFComponent selectComponent) throws TCException {
        if (selectComponent instanceof TCComponentItemRevision) {
            System.out.println("当前选中对象是版本对象，开始获取创建界面的ID属性值");
            TCComponentItemRevision itemRevision = (TCComponentItemRevision) selectComponent;
            String idValue = itemRevision.getStringProperty("item_id");
            if (idValue != null && !idValue.equals("")) {
                return idValue.replace("_", "");
            }
            return null;
        } else if (selectComponent instanceof TCComponentFolder) {
            System.out.println("当前选中对象是文件夹对象，创建界面的ID属性值置空");
            return "";
        }
        return null;
    }

    /**
     * Removes every asterisk, e.g. *Name* becomes Name; null or empty input returns an empty
     * string, so comparisons in createItem never see null.
     */
    public String removeAsterisk(String str) {
        if (str != null && !str.isEmpty()) {
            return str.replaceAll("\\*", "");
        } else {
            return "";
        }
    }

    /**
     * Maps each display value of the LOV that TCLOVUtil.findLOVByName returns for the name to its
     * real value; a null result gives an empty map and thus an empty combo. Two real values
     * sharing one display text keep only the last. As a HashMap, it does not keep the list's order
     * in the combo built from its keys.
     */
    public static Map<String, String> getLOVDisplay_value(TCSession session, String lovName) throws TCException {
        Map<String, String> displayValues = new HashMap<String, String>();
        TCComponentListOfValues lov = TCLOVUtil.findLOVByName(session, lovName);
        if (lov != null) {
            ListOfValuesInfo listOfValues = lov.getListOfValues();
            String[] realval = listOfValues.getStringListOfValues();
            for (int i = 0; i < realval.length; i++) {
                String disval = listOfValues.getDisplayableValue(realval[i]);
                displayValues.put(disval, realval[i]);
            }
        }
        return displayValues;
    }
}
