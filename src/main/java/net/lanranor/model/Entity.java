package net.lanranor.model;

public class Entity {
}
