package com.zalvabex.fastlaunch.mvp.model.entity;

/**
 * Value type of SkipRuleManager's skipPositions map; nothing reads its contents.
 */
public class SkipPositionDescribe {
}
