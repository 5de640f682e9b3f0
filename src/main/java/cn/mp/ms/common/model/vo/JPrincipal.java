package cn.mp.ms.common.model.vo;

import java.util.List;

/**
 * 当前登录用户，由 JPrincipalArgumentResolver 从 OAuth2 授权信息中填充
 */
public class JPrincipal {

    private String userId;

    private String username;

    private String schoolId;

    private String institutionId;

    private List<String> roles;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public void setInstitutionId(String institutionId) {
        this.institutionId = institutionId;
    }

    public List<String> getRoles() {
        return roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

}
