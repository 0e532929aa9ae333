/*
 * Describes the UsProductSalesJson entity to ObjectBox: its class, database name, entity id,
 * cursor factory, id getter and two properties, id and content. Each interface method returns one
 * of these constants. The cursor takes the content property id from here.
 */
package com.chat.base.busa.usbean.paymsg;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UsProductSalesJson_ implements EntityInfo<UsProductSalesJson> {

// @formatter:off
  public static final Class<UsProductSalesJson> __ENTITY_CLASS = UsProductSalesJson.class;

  public static final String __DB_NAME = "UsProductSalesJson";

  public static final int __ENTITY_ID = 37;

  public static final String __ENTITY_NAME = "UsProductSalesJson";

  public static final CursorFactory<UsProductSalesJson> __CURSOR_FACTORY = new UsProductSalesJsonCursor.Factory();
  public static final UsProductSalesJsonIdGetter __ID_GETTER = new UsProductSalesJsonIdGetter();
  /**
   * __INSTANCE is built before the Property fields because they take it as their owner, and static
   * fields initialise in text order.
   */
  public static final UsProductSalesJson_ __INSTANCE = new UsProductSalesJson_();

  /**
   * id sits at position 0 with property id 2, while content sits at position 1 with property id 1.
   * The cursor tags values by property id, not by position.
   */
  public static final Property<UsProductSalesJson> id = new Property<>(__INSTANCE, 0, 2, long.class, "id", true, "id");

  public static final Property<UsProductSalesJson> content = new Property<>(__INSTANCE, 1, 1, String.class, "content");

  /**
   * The array order follows the position numbers, id at 0 and content at 1.
   */
  public static final Property<UsProductSalesJson>[] __ALL_PROPERTIES = new Property[]{
      id,
      content
  };

  public static final Property<UsProductSalesJson> __ID_PROPERTY = id;

  @Override
  public Property<UsProductSalesJson>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public Property<UsProductSalesJson> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<UsProductSalesJson> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<UsProductSalesJson> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Class<UsProductSalesJson> getEntityClass() {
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
   * Returns the public id field; the cursor's getId delegates here.
   */
  public static final class UsProductSalesJsonIdGetter implements IdGetter<UsProductSalesJson> {
    @Override
    public long getId(UsProductSalesJson object) {
      return object.id;
    }
  }

}
