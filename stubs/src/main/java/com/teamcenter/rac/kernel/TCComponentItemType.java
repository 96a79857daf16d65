/*
 * Teamcenter 胖客户端的替身（stand-in）
 */
package com.teamcenter.rac.kernel;

public class TCComponentItemType extends TCComponent {
}
