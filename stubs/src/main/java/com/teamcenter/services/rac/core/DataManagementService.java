/*
 * Teamcenter 胖客户端的替身（stand-in）：数据管理服务，在会话中创建零组件、版本及其主表单
 */
package com.teamcenter.services.rac.core;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class DataManagementService {
    private final TCSession session;

    private DataManagementService(TCSession session) {
        this.session = session;
    }

    public static DataManagementService getService(TCSession session) {
        return new DataManagementService(session);
    }

    /** 每个输入创建零组件、compoundCreateInput["revision"][0] 的版本和版本的主表单；零组件ID为空或已存在时记为部分错误，不创建 */
    public DataManagement.CreateResponse createObjects(DataManagement.CreateIn[] inputs) throws TCException {
        DataManagement.CreateResponse response = new DataManagement.CreateResponse();
        List<DataManagement.CreateOut> output = new ArrayList<>();
        for (DataManagement.CreateIn input : inputs) {
            String itemId = input.data.stringProps.get("item_id");
            boolean exists = false;
            for (TCComponent component : session.getComponents()) {
                exists |= component instanceof TCComponentItem && component.getStringProperty("item_id").equals(itemId);
            }
            // An empty or missing item_id is rejected here as a partial error, while Teamcenter's
            // createObjects normally assigns an ID from its naming rules; an ID counts as existing
            // only if an item already held in this session has it.
            if (itemId == null || itemId.isEmpty() || exists) {
                response.serviceData.addPartialError("零组件ID[" + itemId + "]为空或已存在，未创建" + input.data.boName);
                continue;
            }
            TCComponentItem item = session.newItem(input.data.boName);
            setProperties(item, input.data);
            DataManagement.CreateInput revisionInput = input.data.compoundCreateInput.get("revision")[0];
            TCComponentItemRevision revision = session.newRevision(item, revisionInput.boName);
            setProperties(revision, revisionInput);
            DataManagement.CreateOut out = new DataManagement.CreateOut();
            out.objects = new TCComponent[] { item, revision, revision.getRelatedComponent("IMAN_master_form_rev") };
            for (TCComponent object : out.objects) {
                System.out.println("[Teamcenter] 创建对象：" + object);
            }
            output.add(out);
        }
        response.output = output.toArray(new DataManagement.CreateOut[0]);
        return response;
    }

    private static void setProperties(TCComponent component, DataManagement.CreateInput input) throws TCException {
        for (Map.Entry<String, String> property : input.stringProps.entrySet()) {
            component.setStringProperty(property.getKey(), property.getValue());
        }
        for (Map.Entry<String, Calendar> property : input.dateProps.entrySet()) {
            component.setDateProperty(property.getKey(), property.getValue().getTime());
        }
    }
}
