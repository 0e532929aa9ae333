/*
 * Describes the UsGooglePaymentOrder entity to ObjectBox: its class, database name, entity id,
 * cursor factory, id getter and one Property per field. Each interface method only returns one of
 * these static constants. The cursor reads its property ids from the Property fields here.
 */
package com.chat.base.busa.usbean.paymsg;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UsGooglePaymentOrder_ implements EntityInfo<UsGooglePaymentOrder> {

// @formatter:off
  public static final Class<UsGooglePaymentOrder> __ENTITY_CLASS = UsGooglePaymentOrder.class;

  public static final String __DB_NAME = "UsGooglePaymentOrder";

  public static final int __ENTITY_ID = 38;

  public static final String __ENTITY_NAME = "UsGooglePaymentOrder";

  public static final CursorFactory<UsGooglePaymentOrder> __CURSOR_FACTORY = new UsGooglePaymentOrderCursor.Factory();
  public static final UsGooglePaymentOrderIdGetter __ID_GETTER = new UsGooglePaymentOrderIdGetter();
  /**
   * __INSTANCE must be created before the Property fields below, because each one is built with it
   * and static fields initialise in text order.
   */
  public static final UsGooglePaymentOrder_ __INSTANCE = new UsGooglePaymentOrder_();

  /**
   * In each Property, the second number is its position in __ALL_PROPERTIES and the third is the
   * property id that the cursor reads through .id. For example, orderId sits at position 5 but has
   * id 2.
   */
  public static final Property<UsGooglePaymentOrder> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<UsGooglePaymentOrder> content = new Property<>(__INSTANCE, 1, 3, String.class, "content");

  public static final Property<UsGooglePaymentOrder> sign = new Property<>(__INSTANCE, 2, 4, String.class, "sign");

  public static final Property<UsGooglePaymentOrder> reported = new Property<>(__INSTANCE, 3, 5, int.class, "reported");

  public static final Property<UsGooglePaymentOrder> createdTime = new Property<>(__INSTANCE, 4, 6, long.class, "createdTime");

  public static final Property<UsGooglePaymentOrder> orderId = new Property<>(__INSTANCE, 5, 2, String.class, "orderId");

  /**
   * The order here matches the position number given to each Property, 0 through 5.
   */
  public static final Property<UsGooglePaymentOrder>[] __ALL_PROPERTIES = new Property[]{
      id,
      content,
      sign,
      reported,
      createdTime,
      orderId
  };

  public static final Property<UsGooglePaymentOrder> __ID_PROPERTY = id;

  @Override
  public Property<UsGooglePaymentOrder>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public Property<UsGooglePaymentOrder> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<UsGooglePaymentOrder> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<UsGooglePaymentOrder> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Class<UsGooglePaymentOrder> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  /**
   * Reads the public id field directly; the cursor's getId delegates to this.
   */
  public static final class UsGooglePaymentOrderIdGetter implements IdGetter<UsGooglePaymentOrder> {
    @Override
    public long getId(UsGooglePaymentOrder object) {
      return object.id;
    }
  }

}
