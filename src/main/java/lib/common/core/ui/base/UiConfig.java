package lib.common.core.ui.base;

/**
 * 应用的界面配置
 */
public class UiConfig {
}
