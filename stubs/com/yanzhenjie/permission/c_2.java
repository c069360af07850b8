// Stand-in for the permission library's rationale type (obfuscated name; callers pass null).
package com.yanzhenjie.permission;

public interface c_2 {
}
