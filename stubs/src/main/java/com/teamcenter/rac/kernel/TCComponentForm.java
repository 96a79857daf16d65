package com.teamcenter.rac.kernel;

/**
 * Teamcenter 胖客户端的替身（stand-in）
 */
public class TCComponentForm extends TCComponent {
}
