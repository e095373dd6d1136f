/*
 * Serves the test host's item endpoints and its session login. The grid call runs a paged,
 * filtered query through the repository, and the save call stores one item behind the site:item
 * permission. Both answer an ApiResult with Errors.SUCCESS and the repository's result. The login
 * call puts the caller's name, permission and optional token into the HTTP session, so it must
 * come before calls that need them. The token call reports what TokenUtil yields for the request
 * being served.
 */
package com.jaltatia.ignite.host.controller;

import com.jaltatia.ignite.host.Item;
import com.jaltatia.ignite.host.ItemRepository;
import com.jaltatia.ignite.jeelib.authority.ApiPermission;
import com.jaltatia.ignite.jeelib.basecloud.TokenUtil;
import com.jaltatia.ignite.jeelib.common.Errors;
import com.jaltatia.ignite.jeelib.domain.ApiResult;
import com.jaltatia.ignite.jeelib.domain.Grid;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ItemController {

    @Autowired
    private ItemRepository itemRepository;

    @PostMapping("/items/grid")
    @ResponseBody
    public ApiResult grid(@Valid @RequestBody Grid<Item> grid, BindingResult result) {
        return new ApiResult(Errors.SUCCESS, itemRepository.findAll(grid));
    }

    @PostMapping("/items")
    @ResponseBody
    @ApiPermission("site:item")
    public ApiResult save(@Valid @RequestBody Item item, BindingResult result) {
        return new ApiResult(Errors.SUCCESS, itemRepository.save(item));
    }

    /**
     * The application's login: the session attributes that AuthorityFilter and TokenFilter read.
     */
    @PostMapping("/login")
    @ResponseBody
    public ApiResult login(@RequestParam("name") String name, @RequestParam("permission") Integer permission,
                           @RequestParam(value = "token", required = false) String token, HttpSession session) {
        // The name is stored twice, as the account name and as the cloud user name, so both
        // readers get the same value.
        session.setAttribute("account-name", name);
        session.setAttribute("api-permission", permission);
        session.setAttribute("cloudUsername", name);
        // The token is optional, so a login without it stores null here.
        session.setAttribute("token", token);
        return ApiResult.SUCCESS;
    }

    /**
     * The cloud token that the request carries.
     */
    @GetMapping("/token")
    @ResponseBody
    public ApiResult token() {
        // The answer holds both keys even when TokenUtil yields null for them, as it does for a
        // request that carries no token.
        Map<String, String> token = new HashMap<>();
        token.put("token", TokenUtil.getToken());
        token.put("cloudUsername", TokenUtil.getCloudUsername());
        return new ApiResult(Errors.SUCCESS, token);
    }
}
