/*
 * A JPA entity that ItemRepository stores and that the grid queries filter and sort on by weight,
 * category, name, email and projectId. The id is generated on save, so the five-argument
 * constructor leaves it null; name and email carry validation constraints whose messages are codes
 * or names rather than sentences.
 */
package com.jaltatia.ignite.host;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.validation.constraints.Email;
import javax.validation.constraints.NotBlank;

@Entity
public class Item {

    @Id
    @GeneratedValue
    private Long id;

    /**
     * NotBlank rejects null, empty and whitespace-only names; the message is a code, not prose.
     */
    @NotBlank(message = "-201103")
    private String name;

    /**
     * Bean Validation's Email lets a null value pass, so an item needs no email.
     */
    @Email(message = "INVALID_EMAIL")
    private String email;

    private int weight;

    private String category;

    private Long projectId;

    /**
     * JPA needs this no-argument constructor to build items from rows.
     */
    public Item() {
    }

    public Item(String name, String email, int weight, String category, Long projectId) {
        this.name = name;
        this.email = email;
        this.weight = weight;
        this.category = category;
        this.projectId = projectId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }
}
