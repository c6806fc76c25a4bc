package com.garrorix.zkxlib.db;

import com.garrorix.zkxlib.beans.UserMsg;

/**
 * 消息对象
 */
public final class UserMsgDao extends BaseDao<UserMsg> {

}
