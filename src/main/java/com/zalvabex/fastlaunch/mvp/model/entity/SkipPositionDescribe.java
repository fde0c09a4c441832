package com.zalvabex.fastlaunch.mvp.model.entity;

import java.io.Serializable;

/**
 * Value type of SkipRuleManager's skipPositions map; nothing reads its contents.
 */
public class SkipPositionDescribe implements Serializable {
}
