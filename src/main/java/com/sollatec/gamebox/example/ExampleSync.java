/*
 * Runs two requests through one DataManager: the default ActionRouter request, then one built from
 * an action string, pointed at a database and limited to a plain query on table1, with the boolean
 * flag switched off.
 */
package com.sollatec.gamebox.example;

import com.sollatec.gamebox.DataMgrr.ActionRouter;
import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;

public class ExampleSync {

    public void sync() {
        DataManager dm = new DataManager();

         DataRequest req = null;
        req = ActionRouter.defaultAction;
        dm.executeRequestWithTag(req, null, true, null);

         req = new DataRequest(
                "xxx_Action;db[xxx.db[tbl1,tbl2;net[http://xxx.xxx/xxx.action");
        req.setDbName("xxx.db");
        req.setSimpleQuery("table1", null, null, null, null, null, null);
        dm.executeRequestWithTag(req, null, false, null);
    }
}
