/*
 * Collects the org ids that perm_userperm grants to the current request user. A user with several
 * rows for the same org gets that id once, and a user with no rows gets an empty set.
 */
package kd.tmc.mon.mobile.business;

import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

// 组织权限
public class OrgHelper {
    // 当前用户有权限的组织
    public static Set<Long> getPermOrgs() {
        QFilter userFilter = new QFilter("user", QCP.equals, RequestContext.get().getCurrUserId());
        return QueryServiceHelper.query("perm_userperm", "org", new QFilter[]{userFilter}).stream()
                .map(row -> row.getLong("org")).collect(Collectors.toSet());
    }
}
