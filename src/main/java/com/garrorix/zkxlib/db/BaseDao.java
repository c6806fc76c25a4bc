/*
 * Empty generic base that the DAO classes extend, typed by entity.
 */
package com.garrorix.zkxlib.db;

public abstract class BaseDao<T> {

}
