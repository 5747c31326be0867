package lib.framework.core.data;

import java.io.Serializable;

/**
 * 可随 Intent 以 Serializable 传递的实体基类
 */
public class BaseBean implements Serializable {
}
