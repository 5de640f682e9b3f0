/*
 * Lets Spring MVC handler methods declare a JPrincipal parameter and receive it filled from the
 * current OAuth2 authentication. supportsParameter claims the parameter. resolveArgument then
 * reads the current thread's security context, takes the decoded details map from the OAuth2
 * details and copies selected entries into a new JPrincipal. It returns null when there is no
 * authentication or no decoded details.
 */
package cn.mp.ms.common.oauth;

import cn.mp.ms.common.model.vo.JPrincipal;

import java.util.List;
import java.util.Map;

import org.springframework.core.MethodParameter;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.authentication.OAuth2AuthenticationDetails;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

public class JPrincipalArgumentResolver implements HandlerMethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter methodParameter) {
        // The match is on the exact class, so a parameter typed as a subclass or supertype of
        // JPrincipal is not handled here.
        return methodParameter.getParameterType().equals(JPrincipal.class);
    }

    @Override
    public Object resolveArgument(MethodParameter methodParameter,
                                  ModelAndViewContainer modelAndViewContainer,
                                  NativeWebRequest nativeWebRequest,
                                  WebDataBinderFactory webDataBinderFactory) {

        // 获取授权信息
        OAuth2Authentication authentication = (OAuth2Authentication)
                SecurityContextHolder.getContext().getAuthentication();

        // With no authentication the handler receives null rather than an empty JPrincipal. A
        // non-null authentication of another type has already failed at the cast above with
        // ClassCastException.
        if (authentication == null) {
            return null;
        }

        // 获取自定义附加信息，如userId、roles等信息
        OAuth2AuthenticationDetails auth2AuthenticationDetails =
                (OAuth2AuthenticationDetails) authentication.getDetails();

        Map<String, Object> additionalInformation =
                (Map<String, Object>) auth2AuthenticationDetails.getDecodedDetails();

        if (additionalInformation == null) {
            return null;
        }

        // Each entry is copied via toString only when present, so an absent key leaves the
        // matching field at its default; e.g. a numeric user_id of 42 becomes the string "42".
        JPrincipal jwtUserDetails = new JPrincipal();

        if (additionalInformation.get("user_id") != null) {
            jwtUserDetails.setUserId(additionalInformation.get("user_id").toString());
        }

        if (additionalInformation.get("user_name") != null) {
            jwtUserDetails.setUsername(additionalInformation.get("user_name").toString());
        }

        if (additionalInformation.get("school_id") != null) {
            jwtUserDetails.setSchoolId(additionalInformation.get("school_id").toString());
        }

        if (additionalInformation.get("institution_id") != null) {
            jwtUserDetails.setInstitutionId(additionalInformation.get("institution_id").toString());
        }

        if (additionalInformation.get("authorities") != null) {
            // The cast is unchecked: the list is passed through as is, and its elements are not
            // verified to be strings.
            List<String> rules = (List<String>) additionalInformation.get("authorities");
            jwtUserDetails.setRoles(rules);
        }

        return jwtUserDetails;
    }
}
