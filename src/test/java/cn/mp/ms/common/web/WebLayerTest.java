/*
 * Serves DemoController through a stand-alone MockMvc, with no application context.
 * GlobalExceptionHandler is registered as advice and JPrincipalArgumentResolver fills JPrincipal
 * parameters. Each endpoint throws one exception type, so the tests can check the HTTP status and
 * JSON body the handler gives for it; /me returns the principal resolved from the security
 * context. The security context is per-thread static state that MockMvc reads on the calling
 * thread, so it is cleared after every test to keep one test's authentication from leaking into
 * the next.
 */
package cn.mp.ms.common.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.mp.ms.common.constant.CommonStatusCode;
import cn.mp.ms.common.exceptions.BusinessException;
import cn.mp.ms.common.exceptions.ForbiddenException;
import cn.mp.ms.common.exceptions.GlobalExceptionHandler;
import cn.mp.ms.common.exceptions.ParameterException;
import cn.mp.ms.common.exceptions.ServiceCallException;
import cn.mp.ms.common.model.vo.JPrincipal;
import cn.mp.ms.common.model.vo.RtnJson;
import cn.mp.ms.common.oauth.JPrincipalArgumentResolver;
import cn.mp.ms.common.util.JSONUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.OAuth2Request;
import org.springframework.security.oauth2.provider.authentication.OAuth2AuthenticationDetails;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Jobs 1-3: the response envelope, error bodies and the current user, as a caller's controller
 * sees them.
 */
public class WebLayerTest {

    /**
     * Each mapping exists only to reach one branch of the exception handler, or the principal
     * resolver.
     */
    @RestController
    public static class DemoController {
        @GetMapping("/business")
        public Object business() {
            throw new BusinessException("E1", "business failed");
        }

        @GetMapping("/parameter")
        public Object parameter() {
            throw new ParameterException(CommonStatusCode.E00020005);
        }

        @GetMapping("/call")
        public Object call() {
            // The handler is expected to put the argument "name" in front of the code's message
            // text, giving "name参数为空".
            throw new ServiceCallException(CommonStatusCode.E00020002, "name");
        }

        @GetMapping("/forbidden")
        public Object forbidden() {
            throw new ForbiddenException(CommonStatusCode.E00030007);
        }

        @GetMapping("/other")
        public Object other() {
            // The handler reports the message of the innermost cause, "root cause", not the one
            // from the outer exception.
            throw new IllegalStateException("outer", new IllegalArgumentException("root cause"));
        }

        @GetMapping("/me")
        public Object me(JPrincipal principal) {
            return RtnJson.toSuccess(principal);
        }
    }

    /**
     * Built once per test instance. Because this is a stand-alone setup, the advice and the
     * resolver must be registered here explicitly.
     */
    private final MockMvc mvc = MockMvcBuilders.standaloneSetup(new DemoController())
            .setControllerAdvice(new GlobalExceptionHandler())
            .setCustomArgumentResolvers(new JPrincipalArgumentResolver())
            .build();

    @AfterEach
    public void clearSecurity() {
        SecurityContextHolder.clearContext();
    }

    @Test
    public void envelopeSuccessFailAndJson() throws Exception {
        RtnJson ok = RtnJson.toSuccess("data");
        assertTrue(ok.isSuccess());
        assertEquals("ok", ok.getMessage());
        // toFail with null still yields a failure carrying status E00030001.
        RtnJson fail = RtnJson.toFail(null);
        assertFalse(fail.isSuccess());
        assertEquals("E00030001", fail.getStatus());
        // A hand-made envelope with status E1 is not a success.
        assertFalse(new RtnJson("msg", "E1").isSuccess());

        String json = ok.toJSONString();
        // Success is written to JSON as status S00000000, and reading that JSON back restores both
        // the data and isSuccess.
        assertTrue(json.contains("\"status\":\"S00000000\""), json);
        RtnJson back = JSONUtil.jsonToObj(json, RtnJson.class);
        assertEquals("data", back.getData());
        assertTrue(back.isSuccess());
    }

    @Test
    public void exceptionsBecomeJsonBodies() throws Exception {
        // Business and parameter errors still answer HTTP 200, with the code carried in the body.
        mvc.perform(get("/business")).andExpect(status().isOk())
                .andExpect(jsonPath("$.status").value("E1"))
                .andExpect(jsonPath("$.message").value("business failed"))
                .andExpect(jsonPath("$.data").isEmpty());
        mvc.perform(get("/parameter")).andExpect(status().isOk())
                .andExpect(jsonPath("$.status").value("E00020005"));
        // A service-call error answers 500 and also includes an exception field.
        mvc.perform(get("/call")).andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.status").value("E00020002"))
                .andExpect(jsonPath("$.message").value("name参数为空"))
                .andExpect(jsonPath("$.exception").exists());
        // ForbiddenException answers 401, not 403.
        mvc.perform(get("/forbidden")).andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.status").value("E00030007"));
        // An unexpected exception answers 500 with the generic code E00010001.
        mvc.perform(get("/other")).andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.status").value("E00010001"))
                .andExpect(jsonPath("$.message").value("root cause"));
    }

    @Test
    public void principalFromOAuth2Details() throws Exception {
        // Decoded token details use snake_case keys; the checks below expect them as camelCase
        // fields (userId, schoolId, ...), with authorities turned into roles.
        Map<String, Object> details = new HashMap<>();
        details.put("user_id", "U100");
        details.put("user_name", "teacher");
        details.put("school_id", "S1");
        details.put("institution_id", "I1");
        details.put("authorities", Arrays.asList("ROLE_TEACHER"));
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The OAuth2AuthenticationDetails constructor takes the token value from this request
        // attribute.
        request.setAttribute(OAuth2AuthenticationDetails.ACCESS_TOKEN_VALUE, "token");
        OAuth2AuthenticationDetails authDetails = new OAuth2AuthenticationDetails(request);
        authDetails.setDecodedDetails(details);
        OAuth2Request oauth2Request = new OAuth2Request(null, "client", null, true, null, null, null, null, null);
        // There is no user authentication, only the client request, so every principal field must
        // come from the decoded details.
        OAuth2Authentication authentication = new OAuth2Authentication(oauth2Request, null);
        authentication.setDetails(authDetails);
        SecurityContextHolder.getContext().setAuthentication(authentication);

        mvc.perform(get("/me")).andExpect(status().isOk())
                .andExpect(jsonPath("$.data.userId").value("U100"))
                .andExpect(jsonPath("$.data.username").value("teacher"))
                .andExpect(jsonPath("$.data.schoolId").value("S1"))
                .andExpect(jsonPath("$.data.institutionId").value("I1"))
                .andExpect(jsonPath("$.data.roles[0]").value("ROLE_TEACHER"));
    }

    @Test
    public void noAuthenticationGivesNoPrincipal() throws Exception {
        // With an empty security context the resolver returns null before it uses any of its
        // arguments, which is why passing four nulls does not throw.
        assertNull(new JPrincipalArgumentResolver().resolveArgument(null, null, null, null));
    }

}
